/*
 * Holds process-wide state for the old screens: static flags and values, plus per-instance lists
 * and objects reached through mApp or a cast of getApplication(). The constructor publishes the
 * instance into mApp. onCreate then reads the package version, initialises the image loader, theme
 * settings, local database, request manager and saved push IDs, in that order. Everything else is
 * getters and setters over shared mutable state. Import lists are handed out as live objects, so
 * screens that add to them change what every other screen sees.
 */
package com.dortavel.decoration.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dortavel.decoration.adapter.AlbumDetailsGvAdapter;
import com.dortavel.decoration.dao.prefs.BaiduPushPrefs;
import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.GroupTypeEntity;
import com.dortavel.decoration.fetcher.LocalEmoticonFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.http.RequestManager;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.persist.UserDB;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens' application state. The manifest's application,
 * base.application.DecorationApplication, extends this class, so the old screens' casts of
 * getApplication() and their use of {@link #mApp} reach the one running application.
 */
public abstract class DecorationApplication extends TinkerApplication {

    /**
     * Set in the constructor, so it is available before onCreate runs; it is null only before the
     * application object exists.
     */
    public static DecorationApplication mApp;

    /** At most this many items can be imported into one post. */
    public static final int MAX_IMPORT_CONTENT = 9;
    /**
     * Computed once when the class loads, from the external storage path.
     */
    public static final String CACHE_EXPENDTYPE_IMAGE =
            Environment.getExternalStorageDirectory().getPath() + "/decoration/expendtype/";

    /**
     * Starts empty; nothing in this class assigns it.
     */
    public static String IMEI = "";
    /**
     * Filled in onCreate from the package info. It stays 0, and versionName stays empty, if that
     * lookup fails.
     */
    public static int versionCode;
    public static String versionName = "";
    /**
     * Both Baidu IDs are copied from BaiduPushPrefs in onCreate.
     */
    public static String BaiduChannelId = "";
    public static String BaiduUserId = "";
    /**
     * These statics are shared flags between screens; they live only as long as the process.
     */
    public static String defaultBillId = "";
    public static int CurrentItemNum = 0;
    public static boolean isRefreshZxbList = false;
    public static boolean isShowUpdate = false;
    public static boolean isPickPhotoBack = false;
    public static boolean isBusEntityColected = false;
    /**
     * Null until some caller assigns it.
     */
    public static byte[] bis;

    /**
     * Public and mutable; any screen may replace it.
     */
    public AlbumDetailsGvAdapter detailsAdapter;

    /**
     * Created on the first getLoginFetcher call and reused after that.
     */
    private LoginFetcher loginFetcher;
    private GroupEntity mGroupEntity;
    /**
     * Starts empty, not null, so getNewGroupTypeList is safe to iterate before setGroupTypeList; a
     * setter call with null replaces it with null.
     */
    private List<GroupTypeEntity> groupTypeList = new ArrayList<>();
    private Bitmap shareBitmap;
    /**
     * Changed only by the two setters below; addCurrSelImportNum adds num as given, so 3 followed
     * by add(-1) gives 2.
     */
    private int currSelImportNum;

    /**
     * The four album lists stay null until their setters run.
     */
    private List<AlbumEntity> albumEntitiesforPersonal;
    private List<AlbumEntity> albumEntitiesforarticle;
    private List<AlbumEntity> albumEntitiesforfavor;
    private List<AlbumEntity> albumEntitiesforstore;

    /**
     * Each import list starts empty. Getters return the live list, and setters replace the
     * reference. The bill and group lists have no setter, so each stays the same object for the
     * application's life and changes only through its getter.
     */
    private ArrayList<AlbumEntity> mImportAlbumList = new ArrayList<>();
    private ArrayList<ArticleEntity> mImportArticleList = new ArrayList<>();
    private ArrayList<BillEntity> mImportBillList = new ArrayList<>();
    private ArrayList<BusinessActiveEntity> mImportBusinessList = new ArrayList<>();
    private ArrayList<DortaVelActiveEntity> mImportDortaVelList = new ArrayList<>();
    private ArrayList<MultiMedia> mImportMultiMediaList = new ArrayList<>();
    private ArrayList<GroupEntity> mImportGroupList = new ArrayList<>();
    private ArrayList<DesignerListEntity> mImportDesignerList = new ArrayList<>();

    /**
     * Tinker's loader arguments go straight to the superclass. mApp is assigned here, before
     * onCreate.
     */
    protected DecorationApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                    boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
        mApp = this;
    }

    /**
     * super.onCreate runs first so Tinker's setup happens before the old screens' services start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Looks up this app's own package for its version.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version fields keep their defaults and startup continues.
            e.printStackTrace();
        }
        // the old screens load their pictures with Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the old screens' settings and their local database
        ThemeSetting.loadThemeSetting(this);
        // The shared database handle is stored in a static field of UserDB for the old screens.
        UserDB.shareDB = new UserDB(this);
        // Initialised after the database and before the push IDs are read.
        RequestManager.init(this);
        // Push IDs saved by an earlier run; they are read here at every start.
        BaiduPushPrefs prefs = new BaiduPushPrefs(this);
        BaiduChannelId = prefs.getBaiduChannelId();
        BaiduUserId = prefs.getBaiduUserId();
    }

    /**
     * Built on first use with this application as its context.
     */
    public LoginFetcher getLoginFetcher() {
        if (loginFetcher == null) {
            loginFetcher = new LoginFetcher(this);
        }
        return loginFetcher;
    }

    /**
     * Delegates to SharedImageFetcher each time; no fetcher is kept in this class.
     */
    public ImageFetcher getImageFetcher() {
        return SharedImageFetcher.getSharedFetcher(this);
    }

    /**
     * Uses the given context, not this application's state.
     */
    public List<EmoticonItem> getLocalEmoticonList(Context context) {
        return LocalEmoticonFetcher.getLocalEmoticonList(context);
    }

    public GroupEntity getmGroupEntity() {
        return mGroupEntity;
    }

    public void setmGroupEntity(GroupEntity groupEntity) {
        mGroupEntity = groupEntity;
    }

    /** The group types with the "all" type first, as the group fetcher stored them. */
    public List<GroupTypeEntity> getNewGroupTypeList() {
        return groupTypeList;
    }

    /**
     * Stores the list object itself, not a copy.
     */
    public void setGroupTypeList(List<GroupTypeEntity> list) {
        groupTypeList = list;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * A bitmap kept here stays referenced for the whole process until it is replaced or set to
     * null.
     */
    public void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    public int getCurrSelImportNum() {
        return currSelImportNum;
    }

    public void setCurrSelImportNum(int num) {
        currSelImportNum = num;
    }

    /**
     * num is added as given, with no clamping.
     */
    public void addCurrSelImportNum(int num) {
        currSelImportNum += num;
    }

    public List<AlbumEntity> getAlbumEntitiesforPersonal() {
        return albumEntitiesforPersonal;
    }

    public void setAlbumEntitiesforPersonal(List<AlbumEntity> list) {
        albumEntitiesforPersonal = list;
    }

    public List<AlbumEntity> getAlbumEntitiesforarticle() {
        return albumEntitiesforarticle;
    }

    public void setAlbumEntitiesforarticle(List<AlbumEntity> list) {
        albumEntitiesforarticle = list;
    }

    public List<AlbumEntity> getAlbumEntitiesforfavor() {
        return albumEntitiesforfavor;
    }

    public void setAlbumEntitiesforfavor(List<AlbumEntity> list) {
        albumEntitiesforfavor = list;
    }

    public List<AlbumEntity> getAlbumEntitiesforstore() {
        return albumEntitiesforstore;
    }

    public void setAlbumEntitiesforstore(List<AlbumEntity> list) {
        albumEntitiesforstore = list;
    }

    /**
     * The live list: adding to the returned list changes what every caller sees.
     */
    public ArrayList<AlbumEntity> getmImportAlbumList() {
        return mImportAlbumList;
    }

    public void setmImportAlbumList(ArrayList<AlbumEntity> list) {
        mImportAlbumList = list;
    }

    public ArrayList<ArticleEntity> getmImportArticleList() {
        return mImportArticleList;
    }

    public void setmImportArticleList(ArrayList<ArticleEntity> list) {
        mImportArticleList = list;
    }

    public ArrayList<BillEntity> getmImportBillList() {
        return mImportBillList;
    }

    public ArrayList<BusinessActiveEntity> getmImportBusinessList() {
        return mImportBusinessList;
    }

    public void setmImportBusinessList(ArrayList<BusinessActiveEntity> list) {
        mImportBusinessList = list;
    }

    public ArrayList<DortaVelActiveEntity> getmImportDortaVelList() {
        return mImportDortaVelList;
    }

    public void setmImportDortaVelList(ArrayList<DortaVelActiveEntity> list) {
        mImportDortaVelList = list;
    }

    public ArrayList<MultiMedia> getmImportMultiMediaList() {
        return mImportMultiMediaList;
    }

    public void setmImportMultiMediaList(ArrayList<MultiMedia> list) {
        mImportMultiMediaList = list;
    }

    public ArrayList<GroupEntity> getmImportGroupList() {
        return mImportGroupList;
    }

    public ArrayList<DesignerListEntity> getmImportDesignerList() {
        return mImportDesignerList;
    }

    public void setmImportDesignerList(ArrayList<DesignerListEntity> list) {
        mImportDesignerList = list;
    }
}
