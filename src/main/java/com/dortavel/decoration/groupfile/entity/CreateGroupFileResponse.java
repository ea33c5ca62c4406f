/*
 * Wraps the list of created or updated file records, each a CreateGroupFileEntity.
 */
package com.dortavel.decoration.groupfile.entity;

import java.util.ArrayList;

public class CreateGroupFileResponse {
    public ArrayList<CreateGroupFileEntity> List;
}
