/*
 * Holds one response of a message request: its type, status, msg and count, plus a list of
 * MessageListItem entries. The constructor reads only these header fields. UpdateMessageList then
 * parses a response's entries and appends them to messageList, which keeps growing across calls.
 * Each entry's action number picks, by position, the labels and link ids copied from
 * MessageListItem's static tables.
 */
package com.dortavel.decoration.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItem {

	/**
	 * Set from the constructor argument and expected to be one of the *_MSG constants below;
	 * nothing in this class reads it back.
	 */
	public int MessageType = 0;
	
	public int status = 0;
	public String msg = "";
	/**
	 * Read once in the constructor; UpdateMessageList does not refresh it.
	 */
	public int count = 0;
	
	public ArrayList<MessageListItem> messageList = new ArrayList<MessageListItem>();
	
	public static final int LOAD_MESSAGE_NUM = 99;// 一次请求99条信息
	
	public static final int FOLLOWED_USER_MSG = 0;// 关注的人的信息
	public static final int MYGROUP_MSG = 2;// 我的部落信息
	public static final int PRIVATE_MSG = 3;// 部落(私聊)
	public static final int PRIVATE_DETAIL_MSG = 4;//部落(私聊)的详细信息

	
	//字段
	public static final String LIST = "list";
    public static final String STATUS = "status";
    public static final String MSG = "msg";
    public static final String COUNT = "count";
		
	public MessageItem(JSONObject jobj, int MsgType){
		MessageType = MsgType;
		status = jobj.optInt(MessageItem.STATUS);
		msg = jobj.optString(MessageItem.MSG);
		count = jobj.optInt(MessageItem.COUNT);
	}
	
    /**
     * 解析json数据, 更新消息列表
     */
	public ArrayList<MessageListItem> UpdateMessageList(JSONObject jobj){
		status = jobj.optInt(MessageItem.STATUS);
		msg = jobj.optString(MessageItem.MSG);
		
		// A nonzero status returns null and leaves messageList unchanged; status and msg are
		// updated in either case.
		if(status == 0){
		    JSONObject jobjItem;
            try {
                /* 取得查询结果放入到list */
                JSONArray jsa = jobj.getJSONArray(LIST);
                  /* 将list读入 */
                for(int i=jsa.length()-1; i>=0;i--){
                    // Walking from the last element to the first stores entries in reverse order,
                    // so a list [a, b, c] adds c, b, a. A JSONException, such as a missing list or
                    // a non-object entry, ends parsing and returns what was added so far.
                    jobjItem = jsa.getJSONObject(i);
                    MessageListItem mMsgListItem = new MessageListItem();
                    
                    mMsgListItem.setMsgId(jobjItem);
                    mMsgListItem.setUserId(jobjItem);
                    mMsgListItem.setName(jobjItem);
                    mMsgListItem.setUserface(jobjItem);
                    mMsgListItem.setSendDate(jobjItem);
                    mMsgListItem.setContent(jobjItem.optString("content"));
                    mMsgListItem.setChatDetail(jobjItem.optString("chatDetail"));
                    mMsgListItem.setRelateUserFace(jobjItem.optString("relateUserFace"));
                    mMsgListItem.setRelateUserId(jobjItem.optString("relateUserId"));
                    mMsgListItem.setRelateUserName(jobjItem.optString("relateUserName"));
                    mMsgListItem.setTotal(jobjItem.optString("total"));
                    mMsgListItem.setIsMyself(jobjItem.optString("isMyself"));
                    mMsgListItem.setUnReadCount(jobjItem.optInt("unReadCount"));
                    
                    // A missing action stays 0, which fails the range check, so the entry is added
                    // with only its common fields.
                    int action = 0;
                    if(jobjItem.has("action")){
                        action = jobjItem.optInt("action");
                    }
                    // Valid actions run from 1 to the shorter length of ACTION and WHAT, and
                    // action-1 indexes these tables. For action 4, ACTION[3] and WHAT[3] are used,
                    // and LINK_ID[3] when LINK_ID has at least four entries.
                    if(action>0 && action<=MessageListItem.ACTION.length && action<=MessageListItem.WHAT.length){
                        if(action != 5 && action != 2 && action != 3 && action != 6){
                            mMsgListItem.setType(jobjItem.optInt("action"));
                            mMsgListItem.setWhere(jobjItem, action-1);
                            mMsgListItem.setAction(MessageListItem.ACTION[action-1]);
                            mMsgListItem.setWhat(jobjItem.optString(MessageListItem.WHAT[action-1]));
                            if(action<=MessageListItem.LINK_ID.length){
                                mMsgListItem.setLinkId(jobjItem.optInt(MessageListItem.LINK_ID[action-1]));
                            }
                        }else{
                            // actions 2, 3, 5 and 6 link to a group, comment and chat
                            mMsgListItem.setType(jobjItem.optInt("action"));
                            mMsgListItem.setWhere(jobjItem, action-1);
                            mMsgListItem.setAction(MessageListItem.ACTION[action-1]);
                            mMsgListItem.setWhat(jobjItem.optString(MessageListItem.WHAT[action-1]));
                            // In this branch the link ids always come from the first key of each
                            // table, whatever the action.
                            mMsgListItem.setGroupId(jobjItem.optInt(MessageListItem.LINK_GID[0]));
                            mMsgListItem.setCommentId(jobjItem.optInt(MessageListItem.LINK_COMMENT_ID[0]));
                            mMsgListItem.setChatId(jobjItem.optInt(MessageListItem.LINK_CHAT_ID[0]));
                        }
                    }                   
                    
					// Entries are added whatever their action, out-of-range ones included.
					messageList.add(mMsgListItem);				
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return messageList;
		}
		else{
		    return null;
		}
	}
	
}
