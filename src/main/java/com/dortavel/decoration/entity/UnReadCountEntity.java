package com.dortavel.decoration.entity;

/**
 * Each counter defaults to 0 when its key is missing.
 */
public class UnReadCountEntity {

    /**
     * MyGroupMessageCount : 0 PrivateMessageCount : 0 FollowedUserMessageCount :
     * 0 _starttime : 2014-10-30T13:35:38.7322408+08:00 _endtime :
     * 2014-10-30T13:35:38.7352406+08:00 _status : 200 _msg : null
     */
    public int myGroupMessageCount;
    public int privateMessageCount;
    public int followedUserMessageCount;
    /**
     * Sample keys start with an underscore, e.g. _status.
     */
    public int status;
}
