/*
 * Merges articles and chat topics into one flat list for display, in which rows of type -1 act as
 * section titles. The list holds a title row, one row per article, a second title row, then one
 * row per chat, and keeps each input's order. For example, 2 articles and 3 chats give 7 rows.
 * Each item is copied field by field into a new FeaturedListEntity, and the type code tells the
 * rows apart: 10 for articles, 0 for chats.
 */
package com.dortavel.decoration.util;

import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.FeaturedListEntity;

import java.util.ArrayList;
import java.util.List;

public class FeaturedListUtil {


    /**
     * Both lists must be non-null, because the for-each loops dereference them; empty lists still
     * yield the two title rows.
     */
    public static ArrayList<FeaturedListEntity> combinationList(List<ArticleEntity> mArticleList, List<ChatEntity> mChatList){
        ArrayList<FeaturedListEntity> mFeaturedList = new ArrayList<>();

        FeaturedListEntity mFeaturedListEntity = new FeaturedListEntity();
        mFeaturedListEntity.contentType = -1;
        mFeaturedListEntity.title = "精选案例";
        mFeaturedList.add(mFeaturedListEntity);
        for(ArticleEntity mArticleEntity : mArticleList){
            mFeaturedListEntity = articleChangeFeatured(mArticleEntity);
            mFeaturedList.add(mFeaturedListEntity);
        }
        FeaturedListEntity chatListEntity = new FeaturedListEntity();
        chatListEntity.contentType = -1;
        chatListEntity.title = "精选主题";
        mFeaturedList.add(chatListEntity);
        for(ChatEntity mChatEntity : mChatList){
            chatListEntity = chatChangeFeatured(mChatEntity);
            mFeaturedList.add(chatListEntity);
        }
        return mFeaturedList;
    }

    private static FeaturedListEntity articleChangeFeatured(ArticleEntity mArticleEntity){
        FeaturedListEntity mFeaturedListEntity = new FeaturedListEntity();
        // Article rows carry houseType, picList and isRecommend; date and the count fields are not
        // set here.
        mFeaturedListEntity.contentType = 10;
        mFeaturedListEntity.id = mArticleEntity.bbsId;
        mFeaturedListEntity.userId = mArticleEntity.userId;
        mFeaturedListEntity.userName = mArticleEntity.userName;
        mFeaturedListEntity.userFace = mArticleEntity.userface;
        mFeaturedListEntity.title = mArticleEntity.title;
        mFeaturedListEntity.summary = mArticleEntity.summary;
        mFeaturedListEntity.houseType = mArticleEntity.houseType;
        mFeaturedListEntity.picList = mArticleEntity.picList;
        mFeaturedListEntity.isRecommend = mArticleEntity.isRecommend;

        return mFeaturedListEntity;
    }

    private static FeaturedListEntity chatChangeFeatured(ChatEntity mChatEntity) {
        FeaturedListEntity mFeaturedListEntity = new FeaturedListEntity();
        // Chat rows carry date, linkObj, isTop, both counts and groupId; the article-only fields
        // are not set here.
        mFeaturedListEntity.contentType = 0;
        mFeaturedListEntity.id = mChatEntity.chatId;
        mFeaturedListEntity.userId = mChatEntity.userId;
        mFeaturedListEntity.userName = mChatEntity.userName;
        mFeaturedListEntity.userFace = mChatEntity.userface;
        mFeaturedListEntity.title = mChatEntity.title;
        mFeaturedListEntity.summary = mChatEntity.summary;
        mFeaturedListEntity.date = mChatEntity.date;

        mFeaturedListEntity.linkObj = mChatEntity.linkObj;
        mFeaturedListEntity.isTop = mChatEntity.isTop;
        mFeaturedListEntity.commentCount = mChatEntity.commentCount;
        mFeaturedListEntity.recommendCount = mChatEntity.recommendCount;
        mFeaturedListEntity.groupId = mChatEntity.groupId;

        return mFeaturedListEntity;
    }


}
