/*
 * Base of the stored model items: each keeps a pkid that maps to the id column, and subclasses
 * supply the JSON row, table name and columns. saveObject writes that row through UserDB,
 * inserting or updating by pkid. The favorites and followed helpers record membership in named
 * CPList lists and cache the result. convertDict renames the keys of a network dictionary to
 * column names before a subclass reads it.
 */
package com.dortavel.decoration.domain;

import android.util.Log;

import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseItem {
    public int pkid;
    /**
     * -1 means not yet checked, 1 means in the list and 0 means not; followedStatus uses the same
     * scheme.
     */
    protected int favorStatus = -1;
    protected int followedStatus = -1;

    // ///////////////////////////////////
    // life cycle
    public BaseItem() {
        super();
        pkid = 0; // as the default value
    }

    public BaseItem(int id) {
        super();
        pkid = id;
    }

    public BaseItem(JSONObject jobj) {
        super();
        if (jobj != null) {
            pkid = jobj.optInt("id");
        }
    }
    
    public String toString() {
        // Prints the row JSON the subclass produces.
        return this.getJSONObject().toString();
    }

    // ///////////////////////////////////
    // implement database operation for inherited subclass
    public int saveObject() {
        JSONObject jso = getJSONObject();
        Logger.db(">>  BaseItem saveObject pkid : " + String.valueOf(pkid));
        Logger.db(">>  BaseItem saveObject getTableName : " + getTableName());
        Logger.db(">>  BaseItem saveObject jso : " + jso);
        
        // With a positive pkid, an existing row with that id is updated and a missing one is
        // inserted under that id. The method returns pkid on success and 0 on failure, leaving
        // pkid as it was.
        if (pkid > 0) {
            String PromotionSelection = String.format("id = %d",
                    pkid);
            int count = UserDB.shareDB.getCountOfTable(getTableName(), PromotionSelection);
            String theSQLString;

            if (count == 0) // INSERT
            {
                theSQLString = CPBaseDB.makeInsertSQLString(jso,
                        getTableName());
            } else// UPDATE
            {
                String predicateString = " Where id = " + pkid;
                theSQLString = CPBaseDB.makeUpdateSQLString(getTableName(),
                        jso, predicateString);
            }

            // perform sql operation
            boolean success = UserDB.shareDB.executeSQL(theSQLString);
            return success ? pkid : 0;
        }

        // With no pkid, the database assigns one, which is stored in pkid and returned.
        pkid = UserDB.shareDB.insertNewObject(getTableName(), jso);
        return pkid;
    }

    // ///////////////////////////////////
    // favorites operation
    public String favoritesCategoryName() {
        // Each subclass gets its own list, such as "Favorites.ArticleItem".
        return "Favorites." + this.getClass().getSimpleName();
    }

    public boolean isInFavorites() {
        // The membership query is bracketed by acquiring and releasing the shared database.
        UserDB.shareDB.getShareDatabase();
        CPList theList = CPList.listWithName(favoritesCategoryName());
        favorStatus = (theList.hasItem(this) ? 1 : 0);
        UserDB.shareDB.releaseShareDatabase();
        return (favorStatus == 1);
    }

    public void saveToFavorites() {
        Log.i("BaseItem","favoritesCategoryName:"+favoritesCategoryName());
        CPList theList = CPList.listWithName(favoritesCategoryName());
        theList.addItem(this);

        favorStatus = 1;
    }

    public void removeFromFavorites() {
        CPList theList = CPList.listWithName(favoritesCategoryName());
        theList.removeItem(this);

        favorStatus = 0;
    }

    // ///////////////////////////////////
    // followed Designs operation
    public String followedCategoryName() {
        // Every subclass uses the same "Followed.DesignerItem" list.
        return "Followed." + "DesignerItem";
    }

    public boolean isFollowed() {
        UserDB.shareDB.getShareDatabase();
        CPList theList = CPList.listWithName(followedCategoryName());
        followedStatus = (theList.hasItem(this)) ? 1 : 0;
        UserDB.shareDB.releaseShareDatabase();

        return (followedStatus == 1);
    }

    public void saveToFollowed() {
        CPList theList = CPList.listWithName(followedCategoryName());
        theList.addItem(this);

        followedStatus = 1;
    }

    public void removeFromFollowed() {
        CPList theList = CPList.listWithName(followedCategoryName());
        theList.removeItem(this);
        followedStatus = 0;
    }

    // ///////////////////////////////////
    // convert and reconstruct JsonObject mapping
    // data to match the database fields
    public static JSONObject convertDict(JSONObject jso,
            HashMap<String, String> map) {
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrys.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String fromKey = entry.getKey();
            String toKey = entry.getValue();
            // Keys missing from jso are skipped; jso is changed in place and returned.
            if (jso.has(fromKey)) {
                try {
                    jso.putOpt(toKey, jso.opt(fromKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The source key is dropped after copying unless it equals the target, so
                    // {"userName":"a"} with userName mapped to name becomes {"name":"a"}. The key
                    // is dropped even when the copy fails.
                    if (!fromKey.equals(toKey)) {
                        jso.remove(fromKey);
                    }
                }
            }
        }
        return jso;
    }

    // ///////////////////////////////////
    // database implementation
    public abstract JSONObject getJSONObject();

    public abstract String getTableName();

    public abstract String[] getTableColumns();
}
