package com.dortavel.decoration.invite.entity;

import com.dortavel.decoration.search.entity.SearchContact;

/**
 * description: 搜索列表提示项
 */

public class SearchTipEntity implements SearchRcmd, SearchContact {
}
