/*
 * Maps an integer task id to a MethodEntity that describes one remote call: a method name, a
 * category string and a base URL. getMethod builds a new entity on each call, and a single switch
 * fills its three fields from a fixed table. There is no shared state and no required call order.
 * Ids are grouped by hundreds, and in every shown case each hundred maps to exactly one category:
 * for example, 200 through 210 are all "group" and 1400 through 1411 are all "bill". An id with no
 * case gets back the entity untouched, with none of its setters called.
 */
package com.dortavel.decoration.httpnew;

/**
 * Holds only the static lookup and has no fields, so nothing carries over from one lookup to the
 * next.
 */
public class TaskType {
    /**
     * Returns a fresh entity on every call, even for the same id, so a caller may change the
     * result without affecting later lookups. The int is matched exactly: zero, negative and
     * unlisted values such as 101 or 1100 all skip the switch and reach the final return with
     * nothing set.
     */
    public static MethodEntity getMethod(int taskID) {
        // The entity is created before the switch, so the unmatched path still returns an object
        // rather than null. No exception is thrown for an unknown id, so callers that need to
        // detect one must inspect the entity's fields themselves.
        MethodEntity method = new MethodEntity();
        // There is no default branch, so an unmatched id skips every case. Each case sets all
        // three fields and ends with break. Dropping a break would let control fall into the next
        // case, whose setters would overwrite the values: without the break at 100, that id would
        // come back named "GetEnums".
        switch (taskID) {

            // Ids 100, 102 and 103 form the "system" category. 101 has no case, so getMethod(101)
            // returns the unset entity.
            case 100: {
                // The name string is passed through verbatim, so its exact spelling and letter
                // case are what every caller asking for id 100 receives.
                method.setMethodName("GetToken");
                // Type strings are plain literals repeated in each case, not shared constants. A
                // misspelling in one case would give that id a category of its own, since nothing
                // compares them with each other.
                method.setMethodType("system");
                // Every case except 1500 uses this same base URL, so the name and type, not the
                // URL, are what tell one call from another.
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 102: {
                method.setMethodName("GetEnums");
                method.setMethodType("system");
                method.setMethodUrl("http://webapi.decoration.example/api");
                // Each case body sits in braces and declares no locals, so the braces only group
                // the three setter calls and the break.
                break;
            }
            case 103: {
                method.setMethodName("Feedback");
                method.setMethodType("system");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            // Ids 200 through 210 are contiguous and all carry type "group". Adding an id here
            // with another type would break the one-type-per-hundred pattern that holds for every
            // shown case.
            case 200: {
                method.setMethodName("GetGroupTypeList");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 201: {
                method.setMethodName("NewGroup");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 202: {
                method.setMethodName("GetGroupCount");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 203: {
                method.setMethodName("GetGroupList");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 204: {
                method.setMethodName("GetGroupMembers");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 205: {
                method.setMethodName("GetGroupChatCount");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 206: {
                method.setMethodName("GetTopGroup");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 207: {
                method.setMethodName("GetGroupInfo");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 208: {
                method.setMethodName("SetGroupLogo");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 209: {
                method.setMethodName("GetUserReplyGroupList");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 210: {
                // The category comes only from the case, not from the name: this generically named
                // entry is typed "group" because it sits in the 200 block.
                method.setMethodName("Search");
                method.setMethodType("group");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 聊天
             */
            case 300: {
                // Chat calls run from 300 through 309 with no gaps, and each is typed "chat".
                method.setMethodName("NewChat");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 301: {
                method.setMethodName("GetChatList");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 302: {
                method.setMethodName("SetChatOnTop");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 303: {
                method.setMethodName("DeleteChat");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 304: {
                method.setMethodName("PraiseChat");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 305: {
                method.setMethodName("GetPraiseChatList");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 306: {
                // Praise and unpraise are separate ids, 304 and 306, with the praise list at 305
                // between them. Id order alone does not pair an action with its reverse.
                method.setMethodName("UnPraiseChat");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 307: {
                method.setMethodName("GetChatSubject");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 308: {
                method.setMethodName("EditChat");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 309: {
                method.setMethodName("GetUserChatList");
                method.setMethodType("chat");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            /**
             * 评论API
             */
            case 400: {
                // Comment ids 400 through 405 are all typed "comment". Id 401's name mentions
                // chats, but its type follows the 400 block.
                method.setMethodName("NewComment");
                method.setMethodType("comment");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 401: {
                method.setMethodName("GetChatCommentList");
                method.setMethodType("comment");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 402: {
                method.setMethodName("PraiseComment");
                method.setMethodType("comment");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 403: {
                method.setMethodName("UnPraiseComment");
                method.setMethodType("comment");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 404: {
                method.setMethodName("GetPraiseCommentList");
                method.setMethodType("comment");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 405: {
                method.setMethodName("DeleteComment");
                method.setMethodType("comment");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 设计师
             */

            case 500: {
                // The designer block uses 500, 502 and 503. getMethod(501) matches nothing and
                // returns the unset entity.
                method.setMethodName("GetDesignerAbout");
                method.setMethodType("designer");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 502: {
                method.setMethodName("GetDesignerList");
                method.setMethodType("designer");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 503: {
                method.setMethodName("GetRecommandList");
                method.setMethodType("designer");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 用户
             */

            case 600: {
                // User ids 600 through 611 are contiguous and all typed "user", including the
                // existence check, register, login, logout and OAuths entries from 603 through
                // 609.
                method.setMethodName("GetUserSocialInfo");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 601: {
                method.setMethodName("GetUserGroupList");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 602: {
                method.setMethodName("GetUserface");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 603: {
                method.setMethodName("IsExist");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 604: {
                method.setMethodName("Register");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 605: {
                method.setMethodName("Login");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 606: {
                method.setMethodName("Logout");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 607: {
                method.setMethodName("OAuthsBind");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 608: {
                method.setMethodName("OAuthsLogin");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 609: {
                method.setMethodName("OAuthsRegister");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 610: {
                method.setMethodName("UserSign");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 611: {
                method.setMethodName("GetUserInfo");
                method.setMethodType("user");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            /**
             * 好友
             */
            case 700: {
                // The "social" block has cases only for 700, 702 and 704. The odd ids 701 and 703
                // return the unset entity.
                method.setMethodName("FollowUser");
                method.setMethodType("social");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 702: {
                method.setMethodName("GetFollowedUserList");
                method.setMethodType("social");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 704: {
                method.setMethodName("GetFollowerList");
                method.setMethodType("social");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 消息
             */
            case 800: {
                // Message ids 800 through 806 all share type "message", including 804 and 806,
                // whose names refer to activity lists. The type is fixed per case, never derived
                // from the name.
                method.setMethodName("SendPrivateMessage");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 801: {
                method.setMethodName("GetPrivateMessageList");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 802: {
                method.setMethodName("GetPrivateMessageDetailList");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 803: {
                method.setMethodName("GetPrivateMessageDetailCount");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 804: {
                method.setMethodName("GetFollowedUserActivitiList");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 805: {
                method.setMethodName("GetMessageCount");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 806: {
                method.setMethodName("GetMyGroupActivityList");
                method.setMethodType("message");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 活动
             */
            case 900: {
                // Activity cases are 900 to 903 plus 905. An id of 904 matches nothing and returns
                // the unset entity.
                method.setMethodName("GetPromotionList");
                method.setMethodType("activity");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 901: {
                method.setMethodName("GetPromotionDetail");
                method.setMethodType("activity");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 902: {
                method.setMethodName("SubmitPromotionEnrollment");
                method.setMethodType("activity");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 903: {
                method.setMethodName("GetBusinessPromotionList");
                method.setMethodType("activity");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 905: {
                method.setMethodName("GetEnrollmentList");
                method.setMethodType("activity");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 文章
             */
            case 1000: {
                // Article ids 1000 through 1005 are contiguous and all typed "article".
                method.setMethodName("GetArticleIndex");
                method.setMethodType("article");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1001: {
                method.setMethodName("ReplyArticle");
                method.setMethodType("article");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1002: {
                method.setMethodName("GetChooseList");
                method.setMethodType("article");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1003: {
                method.setMethodName("GetArticleList");
                method.setMethodType("article");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1004: {
                method.setMethodName("GetArticleSubject");
                method.setMethodType("article");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1005: {
                method.setMethodName("GetUserArticleReplyList");
                method.setMethodType("article");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 图片
             */

            case 1103: {
                // The photo block begins at 1103. Ids 1100 to 1102 match no case, so they return
                // an entity with no name, type or URL set.
                method.setMethodName("GetAlbumList");
                method.setMethodType("photo");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1104: {
                method.setMethodName("GetAuthorAlbum");
                method.setMethodType("photo");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1105: {
                // Both upload entries in this block, 1105 and 1106, use the common base URL. Only
                // id 1500 points at a separate image host.
                method.setMethodName("UploadArticleImage");
                method.setMethodType("photo");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1106: {
                method.setMethodName("UploadUserFace");
                method.setMethodType("photo");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 广告
             */

            case 1200: {
                // A single-entry block: 1200 is the only id typed "ad".
                method.setMethodName("GetAds");
                method.setMethodType("ad");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 收藏
             */
            case 1300: {
                // Favorite ids 1300 through 1304 are all typed "favorite". The two "Bat" entries,
                // 1303 and 1304, are ids of their own, apart from the single add and delete, so
                // the caller picks which one to request.
                method.setMethodName("AddFavorite");
                method.setMethodType("favorite");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1301: {
                method.setMethodName("DeleteFavorite");
                method.setMethodType("favorite");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1302: {
                method.setMethodName("GetFavoriteList");
                method.setMethodType("favorite");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1303: {
                method.setMethodName("BatDeleteFavorite");
                method.setMethodType("favorite");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1304: {
                method.setMethodName("BatAddFavorite");
                method.setMethodType("favorite");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 账簿
             */

            case 1400: {
                // Bill ids 1400 through 1411 form the largest contiguous block, twelve cases, all
                // typed "bill".
                method.setMethodName("AddBill");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1401: {
                method.setMethodName("AddBillDetail");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1402: {
                method.setMethodName("GetBillDetailList");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1403: {
                method.setMethodName("BatDeleteBillDetail");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1404: {
                method.setMethodName("EditBill");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1405: {
                method.setMethodName("DeleteBill");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1406: {
                method.setMethodName("GetBillList");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1407: {
                method.setMethodName("EditBillDetail");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1408: {
                method.setMethodName("DeleteBillDetail");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1409: {
                method.setMethodName("GetBillInfo");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            // 1410 and 1411 continue the bill block after the blank line and carry the same "bill"
            // type as 1400 through 1409.
            case 1410: {
                method.setMethodName("BatEditBillDetail");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
            case 1411: {
                method.setMethodName("BatEditBill");
                method.setMethodType("bill");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }

            /**
             * 装修
             */
            case 1500: {
                // The only case with a different base URL. Code that reads the URL from the
                // returned entity reaches this separate host, while code that assumes the common
                // URL for every id would not. Its type is "decoration" because of its 1500 block,
                // even though its name mentions chat images.
                method.setMethodName("UploadChatImage");
                method.setMethodType("decoration");
                method.setMethodUrl("http://img-webapi.decoration.example/api");
                break;
            }

            /**
             * 推送
             */
            case 1600: {
                // 1600 is the highest id with a case. Any larger value, such as 1700, falls past
                // the switch and returns the unset entity.
                method.setMethodName("UpdateBDPush");
                method.setMethodType("push");
                method.setMethodUrl("http://webapi.decoration.example/api");
                break;
            }
        }
        // Reached for both matched and unmatched ids, so the result is never null. For an
        // unmatched id it holds whatever values MethodEntity's constructor leaves, since no setter
        // ran.
        return method;
    }
}
