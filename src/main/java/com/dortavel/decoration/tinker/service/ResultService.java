package com.dortavel.decoration.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;

/**
 * Receives the result of applying a patch (Tinker's default handling).
 */
public class ResultService extends DefaultTinkerResultService {
}
