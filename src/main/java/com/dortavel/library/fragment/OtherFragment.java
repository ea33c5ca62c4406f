/*
 * Lets the user browse the file system from rootPath and pick up to five files into the shared
 * SelectFileActivity.selectedFiles list. A breadcrumb bar is kept in step with naviStack, and each
 * breadcrumb view stores its directory path as its tag. The top of naviStack is the current
 * directory. Every navigation clears the shown list and starts a new FileListThread, which reports
 * back through handler. Only the result of the thread held in loadThread is applied. Each file tap
 * that toggles a selection also sends message 1 to the handler set through setCallbackHandler.
 */
package com.dortavel.library.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.SimpleFileAdapter;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.entity.NaviInfoEntity;
import com.dortavel.library.entity.SimpleFileInfoEntity;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.SimpleFileInfoComparator;
import com.dortavel.library.ui.SelectFileActivity;
import com.dortavel.library.widget.EmptyView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Browses the file system from rootPath. The breadcrumb bar mirrors naviStack, whose item views
 * carry their path as the tag. A FileListThread lists one directory into its own list, and handler
 * applies the result on the main thread.
 */
public class OtherFragment
        extends Fragment {

    /**
     * 当前的根布局
     */
    private View rootView = null;

    /**
     * 导航栏的布局View
     */
    private LinearLayout naviLayout = null;

    /**
     * 控制导航栏是否能滚动浏览路径
     */
    private HorizontalScrollView naviScroll = null;

    /**
     * 列出文件信息的ListView
     */
    private ListView fileListView = null;
    /**
     * Shown in place of fileListView when a directory yields no entries.
     */
    private EmptyView emptyView;
    /**
     * 当前路径下的所有文件(夹)信息
     */
    private List<SimpleFileInfoEntity> allEntries = new ArrayList<SimpleFileInfoEntity>();
    /**
     * The adapter is built on this list, so it may only be changed on the main thread and must be
     * followed by a notify. allEntries holds the latest worker's result.
     */
    private List<SimpleFileInfoEntity> displayEntries = new ArrayList<SimpleFileInfoEntity>();

    /**
     * 当前的导航记录
     */
    private Stack<NaviInfoEntity> naviStack = new Stack<NaviInfoEntity>();


    /**
     * 当前已选择了的文件列表
     */
    private List<String> checkedPaths = new ArrayList<String>();

    /**
     * 内部存储的根目录
     */
    public String rootPath = FileUtils.rootPath;

    /**
     * 文件信息的适配器
     */
    private SimpleFileAdapter adapter = null;

    /**
     * 扫描文件列表的线程
     */
    private FileListThread loadThread = null;

    /**
     * 消息处理器
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Handles three codes from this class: 6 (sent by loadPath and by large folders), 4 (a
        // worker has started) and 2 (a worker has finished, with the thread as obj).
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                if (!isAdded()) return;
            } else if (msg.what == 4) {
                // Each worker sends this first, so the list is redrawn against displayEntries,
                // which the caller has already cleared.
                adapter.notifyDataSetInvalidated();
            } else if (msg.what == 2) {
                // Drops results from a thread that a later navigation has replaced, or from any
                // thread once onDestroy has set loadThread to null.
                if (msg.obj != loadThread) return;
                // The worker fills its own list and then sends message 2. Copying it here keeps the
                // worker from touching the list the adapter is drawing.
                allEntries = ((FileListThread) msg.obj).entries;
                displayEntries.clear();
                displayEntries.addAll(allEntries);
                if (displayEntries.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    fileListView.setVisibility(View.GONE);
                    emptyView.setMode(EmptyView.Mode.TYPE_EMPTY_OTHER);
                } else {
                    emptyView.setVisibility(View.GONE);
                    fileListView.setVisibility(View.VISIBLE);

                }
                // Sorting comes after the empty check and before the notify, so the adapter never
                // draws the unsorted copy.
                Collections.sort(displayEntries, new SimpleFileInfoComparator());
                // 刷新界面
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 长按监听
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView,
                                       View view,
                                       int i,
                                       long l) {
            // Guards against positions past the data, such as header or footer rows.
            if (i >= displayEntries.size()) return true;
            SimpleFileInfoEntity entity = displayEntries
                    .get(i);
            // A long press only marks the entry and records its path in checkedPaths; it never
            // adds to SelectFileActivity.selectedFiles and never sends the callback.
            entity.setChecked(true);
            adapter.notifyDataSetChanged();
            // checkedPaths is a list, so this check keeps a second long press from storing the
            // same path twice.
            if (!checkedPaths.contains(entity.getPath()))
                checkedPaths.add(entity.getPath());

            return true;
        }
    };

    /**
     * 条目点击时的监听事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // Skips taps on rows past the data, as the long-press listener does.
            if (position < displayEntries.size()) {
                String path = displayEntries.get(position)
                        .getPath();
                // Files toggle selection; anything else is treated as a directory and opened.
                if (new File(path).isFile()) {
                    // 如果是未选中状态则变为选中，否则变为未选中
                    if (isAdded() && displayEntries.get(position).getFileSize() <= 1024 * 1024 * 1024) {
                        // Files whose stored size is above 1024*1024*1024 (1073741824) are
                        // ignored, as are taps made while the fragment is not attached.
                        if (!displayEntries.get(position).isChecked()) {
                            // SelectFileActivity.selectedFiles is shared and capped at five here.
                            // Once it holds five, the tap changes nothing and no callback is sent.
                            if (SelectFileActivity.selectedFiles.size() >= 5)
                                return;
                            checkedPaths.add(displayEntries.get(position).getPath());
                            displayEntries.get(position).setChecked(true);
                            // Builds the shared selection record; ImageUrl and path both hold the
                            // file path, and ImageUrl is the key later matched on deselect and
                            // when a folder is listed.
                            FolderEntity entity = new FolderEntity();
                            entity.ImageUrl = displayEntries.get(position).getPath();
                            entity.size = displayEntries.get(position).getFileSize();
                            entity.path = displayEntries.get(position).getPath();
                            entity.FolderName = displayEntries.get(position).getName();
                            entity.fileEditDate = displayEntries.get(position).getCreateTime();
                            SelectFileActivity.selectedFiles.add(entity);
                        } else {
                            checkedPaths.remove(displayEntries.get(position).getPath());
                            displayEntries.get(position).setChecked(false);
                            if (SelectFileActivity.selectedFiles != null) {
                                // Removes the selection records whose ImageUrl equals this file's
                                // path.
                                for (int j = 0; j < SelectFileActivity.selectedFiles.size(); j++) {
                                    if (SelectFileActivity.selectedFiles.get(j).ImageUrl.equals(displayEntries.get(position).getPath())) {
                                        SelectFileActivity.selectedFiles.remove(j);
                                    }
                                }
                            }
                        }
                        // Hands the same list back to the adapter so the changed checked state is
                        // drawn.
                        adapter.setFiles(displayEntries);
                        // Tells the host that the selection changed, with message code 1.
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Cleared before the worker starts; the worker's message 4 makes the adapter
                    // redraw the empty list.
                    displayEntries.clear();
                    checkedPaths.clear();
                    // Pushing the breadcrumb first makes this directory the top of naviStack,
                    // which getCurrentPath and goBack rely on.
                    addNaviItem(path);
                    // Replacing loadThread makes any result still pending from the previous thread
                    // fail the identity check in handler.
                    loadThread = new FileListThread(path);
                    loadThread.start();
                }
            }
        }
    };

    private Handler callbackHandler;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other,
                null);
        initViews();

        // Starts at rootPath, building the breadcrumbs for it and its parents before listing it.
        openPath(rootPath, true);

        return rootView;
    }

    private void initViews() {
        naviLayout = (LinearLayout) rootView.findViewById(R.id.llyt_navigation);
        naviScroll = (HorizontalScrollView) rootView.findViewById(R.id.hslv_navigation);
        fileListView = (ListView) rootView.findViewById(R.id.lv_filelist);
        emptyView = (EmptyView) rootView.findViewById(R.id.view_empty);

        // 为ListView设置适配器adapter
        adapter = new SimpleFileAdapter(rootView.getContext(), displayEntries);

        // The adapter wraps displayEntries itself, so that list must only change on the main
        // thread.
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(itemClickListener);
        fileListView.setOnItemLongClickListener(itemLongClickListener);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 为ListView设置动画效果
     */
    public void animateList() {
        fileListView.startLayoutAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending worker messages so none reach views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        // With loadThread null, a result that a still-running worker sends later fails the
        // identity check in handler.
        loadThread = null;
    }

    /**
     * 将导航栏视图滚动到最右边
     */
    private void scrollNaviToEnd() {
        // Posted so the scroll runs after the newly added breadcrumb has been laid out; scrolling
        // at once would stop short of the new end.
        naviScroll.post(new Runnable() {
            @Override
            public void run() {
                naviScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 添加导航项目
     */
    private void addNaviItem(String path) {
        View v = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.listitem_file_navi,
                        null);
        TextView item = (TextView) v.findViewById(R.id.tv_navi_item);
        ImageView arrow = (ImageView) v.findViewById(R.id.imgv_next);
        // The root directory's name is shown as "内部存储", unless that name is empty; an empty, "/"
        // or null name for any other path becomes "Root".
        String name = FileUtils.getFileName(path);
        if (name.equals(FileUtils.getFileName(rootPath)))
            if (name.length() < 1)
                ;
            else
                name = "内部存储";

        else if (name == null || name.equals("") || name.equals("/"))
            name = "Root";

        item.setText(name);
        // The tag is the path that getCurrentPath returns and that a breadcrumb click pops back
        // to.
        v.setTag(path);

        // "Root" and "emulated" breadcrumbs are hidden and get no click listener, but they are
        // still pushed onto naviStack.
        if (name.equals("Root") || name.equals("emulated")) {
            item.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        } else {
            // Only the displayed text changes; name stays "storage".
            if (name.equals("storage")) {
                item.setText("本地");
            }
            item.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 直到当前导航项目匹配，就会把其子项目全部弹出掉并且返回到这个项目的图标
                    while (!getCurrentPath().equals(v.getTag())) {
                        // Pops the breadcrumbs above the tapped one; the tapped one stays on the
                        // stack as the new current directory.
                        naviStack.pop();
                    }
                    // navigateTo rebuilds the bar from the trimmed stack and lists the tapped
                    // directory.
                    navigateTo((String) v.getTag());
                }
            });
        }
        // Saves the list's first visible row as the breadcrumb is pushed, with the view whose tag
        // holds the path.
        naviStack.push(new NaviInfoEntity(v, fileListView.getFirstVisiblePosition()));
        naviLayout.addView(v);
        scrollNaviToEnd();
    }

    /**
     * 根据当前路径变量来显示文件夹下的文件和文件夹
     */
    public void loadPath(String openWithFolder, boolean needProgressDialog) {
        // Message 6 only checks in handler that the fragment is still attached.
        if (needProgressDialog) handler.sendEmptyMessage(6);
        // The directory to list comes from the top of naviStack, so the breadcrumbs must already
        // be pushed, as openPath does first.
        String path = getCurrentPath();

        displayEntries.clear();
        checkedPaths.clear();
        if (openWithFolder != null)
            loadThread = new FileListThread(path, openWithFolder);
        else
            loadThread = new FileListThread(path);
        // The start message 4 from the worker redraws the list that was cleared just above.
        loadThread.start();
        animateList();
    }

    /**
     * 获取当前的路径
     */
    public String getCurrentPath() {

        // With one breadcrumb or none, the current path is "/" whatever the single breadcrumb's
        // tag is.
        if (naviStack.size() > 1) {
            // 获取最后一个压入的路径
            return (String) naviStack.peek().getView()
                    .getTag();
        } else {
            return "/";
        }
    }

    /**
     * 导航到指定项目的目录
     */
    public void navigateTo(String path) {
        // Re-adds the breadcrumb views still on the stack, bottom first, without changing
        // naviStack; callers pop the stack before calling.
        naviLayout.removeAllViews();
        checkedPaths.clear();
        displayEntries.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < naviStack.size(); i++) {
            naviLayout.addView(naviStack.get(i)
                    .getView());
        }
        // Lists the given path even if it is not the top of the stack.
        loadThread = new FileListThread(path);
        loadThread.start();
    }

    /**
     * 打开指定路径的文件夹
     */
    public void openPath(String path, boolean needProgressDialog) {
        naviLayout.removeAllViews();
        naviStack.clear();
        checkedPaths.clear();
        displayEntries.clear();
        // Each path that FileUtils.getParentPaths returns becomes one breadcrumb, pushed in the
        // returned order, so the last one is the directory that gets listed.
        List<String> parentPaths = FileUtils.getParentPaths(path);
        for (int i = 0; i < parentPaths.size(); i++) {
            addNaviItem(parentPaths.get(i));
        }

        // Lists the top of the freshly built stack.
        loadPath(path, needProgressDialog);
    }

    /**
     * 返回按键
     */
    private boolean goBack() {
        boolean tag = false;
        String path = getCurrentPath();
        // Returns true when there is nothing left to go back to, so the caller can handle the back
        // press itself.
        if (naviStack.size() > 1) {
            // At rootPath or "/", back is not used here and true goes to the caller.
            if (path.equals(FileUtils.rootPath) || path.equals("/"))
                tag = true;
            else {
                naviStack.pop();
                // With fewer than four breadcrumbs left after the pop, the bar is rebuilt from
                // rootPath by openPath; otherwise the new top is listed.
                if (naviStack.size() < 4) {
                    openPath(FileUtils.rootPath, false);
                } else {
                    navigateTo(getCurrentPath());
                }
            }
        } else {
            // An empty or single-breadcrumb stack always passes the back press on.
            tag = true;
        }
        return tag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class FileListThread
            extends Thread {
        /**
         * Stays "/" when the given path fails FileUtils.isValidPath, so the root is listed
         * instead.
         */
        private String currentPath = "/";

        final List<SimpleFileInfoEntity> entries = new ArrayList<SimpleFileInfoEntity>();

        public FileListThread(String path) {
            // The two-argument constructor below sets up the thread the same way and does not keep
            // openWithFolder.
            if (FileUtils.isValidPath(path)) {
                currentPath = path;
            } else {
                Log.e("FileListPageFragment", "非法的文件路径！");
            }
        }

        public FileListThread(String path, String openWithFolder) {
            if (FileUtils.isValidPath(path)) {
                currentPath = path;
            } else {
                Log.e("FileListPageFragment", "非法的文件路径！");
            }
        }

        /**
         * Messages go to the main thread in order: 4 first, then 6 if the folder holds more than
         * 200 entries, and 2 once entries is filled.
         */
        public void run() {

            // 清空适配器
            handler.sendEmptyMessage(4);
            File dir = new File(currentPath);
            // A missing path or one that is not a directory sends no message 2, so the list stays
            // as the caller cleared it.
            if (dir.exists() && dir.isDirectory()) {
                File[] files = new File(currentPath).listFiles();
                SimpleFileInfoEntity entry = null;
                // entries belongs to this thread alone; handler takes the whole list only after
                // message 2.
                entries.clear();
                if (files != null) {
                    // For example, a folder holding 201 items sends message 6; one holding 200
                    // does not.
                    if (files.length > 200) // 设置等待条
                        handler.sendEmptyMessage(6);
                    try {
                        for (int i = 0; i < files.length; i++) {
                            // Hidden names are filtered out, and a null element of the array is
                            // skipped.
                            if (files[i] != null && !FileUtils.isHiddenFile(files[i].getName())) {
                                // getCanonicalPath can throw; the catch then ends the loop, and
                                // the entries gathered so far are still sent.
                                String absolutePath = files[i].getCanonicalPath();
                                Log.v("FileListPageFragment", absolutePath);

                                entry = null;
                                // Anything that is neither a directory nor a regular file gets no
                                // entry and is left out.
                                if (files[i].isDirectory())
                                    entry = new SimpleFileInfoEntity(absolutePath, FileUtils.FileType.TYPE_FOLDER);
                                else if (files[i].isFile())
                                    entry = new SimpleFileInfoEntity(absolutePath, files[i].length());

                                // 设置创建时间和子项目数
                                if (entry != null) {
                                    entry.setCreateTime(files[i].lastModified());
                                    // The size set from the length above is replaced here by
                                    // FileUtils.getItemCount for the same entry.
                                    entry.setFileSize(FileUtils.getItemCount(files[i]));
                                    // Entries already in the shared selection come back checked,
                                    // so picks stay marked when a folder is reopened.
                                    if (SelectFileActivity.selectedFiles != null) {
                                        for (int j = 0; j < SelectFileActivity.selectedFiles.size(); j++) {
                                            if (SelectFileActivity.selectedFiles.get(j).ImageUrl.equals(entry.getPath())) {
                                                entry.setChecked(true);
                                            }
                                        }
                                    }
                                }
                                if (entry != null) entries.add(entry);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The thread itself is the message obj, which handler compares with loadThread.
                handler.obtainMessage(2, this).sendToTarget();
            }
        }
    }

    /**
     * Returns true when the back press was not used to move up a directory.
     */
    public boolean handleBackPress() {
        return goBack();
    }

    /**
     * The handler given here gets message 1 each time a file tap changes the selection.
     */
    public void setCallbackHandler(Handler handler) {
        this.callbackHandler = handler;
    }
}
