/*
 * Empty row type implementing six list-item interfaces, so one divider class fits the search,
 * address edit, profile info, notification and settings lists.
 */
package com.dortavel.decoration.user.entity;

import com.dortavel.decoration.invite.entity.SearchUser;
import com.dortavel.decoration.search.entity.SearchCircle;

public class DividerItem implements SearchUser,
        SearchCircle,
        IAddressEdit,
        IMeInfo,
        INotification,
        ISettings {
}
