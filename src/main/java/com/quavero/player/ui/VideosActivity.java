/*
 * Shows one list of rows loaded from AppDatabase: either the videos of one playlist or the
 * playback records, chosen by the "table" intent extra. onCreate builds every view, popup and
 * dialog that the handlers later use, so clicks and callbacks depend on it having run. Rows go
 * from the database into items, and the VideosAdapter displays them. Selection mode swaps the
 * action bars and keeps a select-all state. Deleting rows, coming back from VideoSelectionActivity
 * and confirming a rename all end in refreshList, which reloads items and recomputes the selection
 * header.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.CallbackDispatcher;
import app.callbacks.ClickListener;
import app.download.DownloadCallback;
import app.model.CodeMessage;
import app.model.ResultInfo;
import app.network.AppDatabase;
import app.network.GridSpacingDecoration;
import app.network.ListSpacingDecoration;
import app.ui.InputCallback;
import app.ui.PromptDialog;
import app.ui.PlaylistPicker;
import app.ui.PopupDismissListener;
import app.ui.RenameDialog;
import app.ui.VideoActionListener;
import app.ui.list.PlaylistAdapter;
import app.ui.list.VideosAdapter;

import com.quavero.player.R;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener for its own bars and buttons, and InputCallback so that the
 * rename dialog hands its text back to onInputConfirmed.
 */
public class VideosActivity extends BaseActivity implements View.OnClickListener, InputCallback {



    /**
     * Used for every query, update and delete on this screen; it is only assigned in onCreate, so
     * it is null before then.
     */
    public AppDatabase dbHelper;
    // 列表数据
    public final ArrayList<ResultInfo> items = new ArrayList<>();
    /**
     * Filters the Videos query in loadItems and is forwarded to VideoSelectionActivity, so new
     * videos are picked for the same playlist.
     */
    public int playlistId;
    //当前数据的表名
    public String tableName;
    /**
     * The activity reads and clears this adapter's selectionMode and selectedPositions directly;
     * the positions are indexes into items.
     */
    public VideosAdapter adapter;
    public RecyclerView recyclerView;
    //下拉刷新
    public SwipeRefreshLayout swipeRefresh;
    //普通操作栏
    public View normalActionBar;
    //选择操作栏
    public View selectionActionBar;
    //添加栏
    public View addButton;


    // 定义需要申请的权限列表
    public final String[] requiredPermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
    //弹窗菜单
    public DownloadCallback popupMenu;
    //播放列表获取器
    public PlaylistPicker playlistPicker;
    //重命名对话框
    public RenameDialog renameDialog;
    //提示弹窗
    public PromptDialog confirmDialog;
    //选择标题
    public TextView selectionCountText;
    //编辑栏
    public View selectionBottomBar;
    //全选按钮图标
    public ImageView selectAllIcon;
    //默认未选中
    public static final int DEFAULT_ZERO = 0;
    //全选状态：0 未选中，1 全部选中，2 部分选中
    public int selectAllState = DEFAULT_ZERO;
    //返回上层按钮
    public View backButton;
    //选择的视频
    public ResultInfo selectedVideo;

    /**
     * Dispatches on the clicked view's id; ids not matched here are ignored.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.add_video_source) {
            //检查是否有 READ_EXTERNAL_STORAGE 权限。
            boolean hasPermission = true;
            // Every entry in requiredPermissions must be granted; the first one missing stops the
            // loop and marks the check as failed.
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }

            //如果权限检查失败，显示提示弹窗
            if (!hasPermission) {
                // When permission is missing, the prompt dialog is shown and nothing is launched.
                confirmDialog.show();
            } else {
                //启动权限成功后的目标活动
                Intent intent = new Intent(this, VideoSelectionActivity.class);
                intent.putExtra("playlistId", playlistId);
                // Request code 1 is the value onActivityResult checks before reloading the list.
                startActivityForResult(intent, 1);
            }
        } else if (v.getId() == R.id.connation_actionbar) {          //open selection manage
            addButton.setVisibility(View.GONE);
            normalActionBar.setVisibility(View.GONE);
            selectionActionBar.setVisibility(View.VISIBLE);
            adapter.selectionMode = Boolean.TRUE;
            // The selection is cleared when entering selection mode, so the header starts at 0/N
            // and the select-all state resets to 0.
            adapter.selectedPositions.clear();
            updateSelectionHeader(adapter.selectedPositions.size(), items.size());
            // A full redraw is needed because every row changes appearance when selectionMode
            // flips.
            adapter.notifyDataSetChanged();
            selectionBottomBar.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.exit_connation_actionbar) {     //exit selection manage
            selectionActionBar.setVisibility(View.GONE);
            normalActionBar.setVisibility(View.VISIBLE);
            // The add button comes back only for the Videos table, matching onCreate, which hides
            // it for every other table.
            if("Videos".equals(tableName)) {
                addButton.setVisibility(View.VISIBLE);
            }
            adapter.selectionMode = Boolean.FALSE;
            adapter.selectedPositions.clear();
            updateSelectionHeader(adapter.selectedPositions.size(), items.size());
            adapter.notifyDataSetChanged();
            selectionBottomBar.setVisibility(View.GONE);
        } else if (v.getId() == R.id.select_all_layout){      //全选或全不选
            // State 2 (partial) counts as not all selected, so a click selects everything; for
            // example, with 3 of 5 selected the state is 2 and selectAll(TRUE) runs. Only state 1
            // leads to clearing.
            if(selectAllState != 1){
                selectAllState = 1;
                adapter.selectAll(Boolean.TRUE);
            }else{
                selectAllState=DEFAULT_ZERO;
                adapter.selectAll(Boolean.FALSE);
            }


        } else if(v.getId() == R.id.all_del){   //删除选中
            // Relies on updateSelectionHeader setting the state to 0 whenever the selected count
            // is 0, so an empty selection is refused here.
            if(selectAllState == DEFAULT_ZERO){
                Toast.makeText(this,"请选中您要删除的视频！",Toast.LENGTH_SHORT).show();
                return;
            }
            //选中的项
            ArrayList<Integer> positions = adapter.selectedPositions;
            ArrayList<Integer> ids = new ArrayList<Integer>();
            // Ids are gathered before any database change, so each selected position maps to the
            // row the user saw.
            for(Integer position:positions ){     //遍历获取id
                // Positions index this activity's items list, so they must be read before
                // refreshList clears and reloads it.
                ResultInfo info = items.get(position);
                ids.add(info.id);
            }
            // Stays 0 when tableName is neither known table, and the toast then reports zero
            // deletions.
            int deleteCount=0;
            if("Videos".equals(tableName)){               //删除视频
                // toArray(new Integer[0]) returns an Integer array sized to the id list.
                deleteCount=dbHelper.deleteVideos(ids.toArray(new Integer[0]));
            }else if("PlaybackRecords".equals(tableName)){                 //删除播放记录
                deleteCount=dbHelper.deletePlaybackRecords(ids.toArray(new Integer[0]));
            }

            Toast.makeText(this,"已删除选中的"+deleteCount+"条视频。",Toast.LENGTH_SHORT).show();
            // Clearing before the reload keeps stale positions from pointing into the new, shorter
            // list; the header then shows 0 out of the old size until refreshList updates it.
            adapter.selectedPositions.clear();
            updateSelectionHeader(adapter.selectedPositions.size(), items.size());
            // The spinner is turned on here and turned off again at the end of refreshList.
            swipeRefresh.setRefreshing(true);
            refreshList();
        }

    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        backButton = findViewById(R.id.back_button);
        // 初始化弹窗
        popupMenu = new DownloadCallback(3, false);
        popupMenu.owner = this;
        // The menu layout is inflated with no parent, so the PopupWindow below supplies its size
        // instead.
        View menuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_menu_layout, null);
        View menuBackButton = menuView.findViewById(R.id.back_button);
        // All four menu actions share the same popupMenu and are told apart only by the int passed
        // to VideoActionListener: 0 for back, 1, 2 and 3 for the others.
        menuBackButton.setOnClickListener(new VideoActionListener(popupMenu,0));

        View good = menuView.findViewById(R.id.good);
        good.setOnClickListener(new VideoActionListener(popupMenu, 1));

        View add = menuView.findViewById(R.id.add);
        add.setOnClickListener(new VideoActionListener(popupMenu, 2));

        View delete = menuView.findViewById(R.id.delete);
        delete.setOnClickListener(new VideoActionListener(popupMenu, 3));

        // The last constructor argument makes the popup focusable, and together with the
        // transparent background and outside-touchable flag, a touch outside closes it.
        popupMenu.popup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.popup.setBackgroundDrawable(new ColorDrawable(0));
        popupMenu.popup.setOutsideTouchable(true);
        popupMenu.popup.setFocusable(true);
        popupMenu.popup.setOnDismissListener(new PopupDismissListener(2,popupMenu));
        popupMenu.popup.setAnimationStyle(R.style.PopupAnimStyle);


        playlistPicker = new PlaylistPicker();
        playlistPicker.playlists = new ArrayList<>();
        // The picker gets its own AppDatabase instance, separate from dbHelper, which is created
        // later in this method.
        playlistPicker.activity = this;
        playlistPicker.databaseHelper = new AppDatabase(this);
        new RenameDialog(this,"创建播放列表",playlistPicker,1);
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.playlist_picker, null);

        View backButton = view.findViewById(R.id.back_button);
        // The picker's back button is wired through ClickListener with code 3, pointing at the
        // same picker.
        backButton.setOnClickListener(new ClickListener(3,playlistPicker));

        // The content height is set to half the screen height only when its layout params are
        // MarginLayoutParams; for example, a 2400-pixel screen gives 1200. Otherwise the layout's
        // own height is kept.
        View popupContent = view.findViewById(R.id.popup_content);
        // 动态设置 popup_content 的高度为屏幕最大高度的一半
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        // 获取父布局的 LayoutParams
        ViewGroup.LayoutParams layoutParams = popupContent.getLayoutParams();

        // 检查父布局的 LayoutParams 是否是可调整的类型
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // 设置新的高度为屏幕高度的一半
            layoutParams.height = maxHeight / 2;

            // 将调整后的 LayoutParams 应用到弹窗内容
            popupContent.setLayoutParams(layoutParams);
        }


        // 设置网格布局
        playlistPicker.recyclerView = view.findViewById(R.id.recyclerView);
        // Playlists are shown as a two-column grid.
        GridLayoutManager manager =  new GridLayoutManager(this, 2);
        playlistPicker.recyclerView.setLayoutManager(manager);

        // 设置间距
        playlistPicker.recyclerView.addItemDecoration(new GridSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.grid_item_spacing),
                getResources().getDimensionPixelSize(R.dimen.grid_item_height)
        ));

        // 设置适配器
        playlistPicker.adapter = new PlaylistAdapter(playlistPicker.playlists,playlistPicker,null);
        playlistPicker.recyclerView.setAdapter(playlistPicker.adapter);

        // Unlike the video menu, this popup fills the whole screen in both directions.
        playlistPicker.popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        playlistPicker.popup.setBackgroundDrawable(new ColorDrawable(0));
        playlistPicker.popup.setOutsideTouchable(true);
        playlistPicker.popup.setFocusable(true);
        playlistPicker.popup.setOnDismissListener(new PopupDismissListener(1,playlistPicker));
        playlistPicker.popup.setAnimationStyle(R.style.PopupAnimStyle);

        // This dialog reports back through callback, so confirming it runs onInputConfirmed on
        // this activity.
        renameDialog = new RenameDialog(this);
        renameDialog.title="重命名";
        renameDialog.callback = this;

        confirmDialog =  new PromptDialog(this,2);
        confirmDialog.activity = this;

        // Must be assigned before findPlaylistById and loadItems, which both use it below.
        dbHelper = new AppDatabase(this);
        Intent intent = getIntent();
        // Null when the extra is missing; null or any unknown name leaves the title unset and the
        // list empty.
        tableName = intent.getStringExtra("table");
        // 0 is the default when no playlistId extra was passed. The Videos title then falls back
        // to "视频资源" instead of a playlist lookup, as it does when no playlist has the id.
        playlistId = intent.getIntExtra("playlistId", 0);
        CodeMessage playlist = null;
        if("Videos".equals(tableName)){
            if(playlistId > 0){
                // The title falls back to "视频资源" when no Playlist row has this id.
                playlist = findPlaylistById(playlistId);
                setTitleText(playlist != null ? playlist.name : "视频资源");
            }else{
                setTitleText("视频资源");
            }

        }
        else if("PlaybackRecords".equals(tableName)){
            setTitleText("播放记录");
        }
        // 初始化视图
        selectAllIcon = findViewById(R.id.select_all_icon);
        selectionCountText = findViewById(R.id.selection_count_text);
        findViewById(R.id.select_all_layout).setOnClickListener(this);
        findViewById(R.id.all_del).setOnClickListener(this);
        selectionBottomBar = findViewById(R.id.selection_bottom_bar);
        addButton = findViewById(R.id.add_video_source);
        addButton.setOnClickListener((View.OnClickListener) this);
        // The add button stays visible only for the Videos table.
        if(!"Videos".equals(tableName)){
            addButton.setVisibility(View.GONE);
        }
        normalActionBar = findViewById(R.id.connation_actionbar);
        normalActionBar.setOnClickListener(this);

        selectionActionBar = findViewById(R.id.exit_connation_actionbar);
        selectionActionBar.setOnClickListener(this);


        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new ListSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.grid_item_spacing),
                getResources().getDimensionPixelSize(R.dimen.select_icon_margin_end))
        );

        // The refresh listener is a CallbackDispatcher with code 4 holding this activity.
        swipeRefresh = findViewById(R.id.swipe_refresh);


        // 设置下拉刷新监听器
        swipeRefresh.setOnRefreshListener(new CallbackDispatcher(4,this));
        // Items are loaded before the adapter is built, so the first layout already has the rows.
        loadItems();
        adapter = new VideosAdapter(this,items,this,this);
        recyclerView.setAdapter(adapter);
    }

    // 从数据库加载视频或播放记录
    public final void loadItems() {
        // loadItems only appends to items; callers that reload must clear the list first, as
        // refreshList does.
        Cursor cursor = null;
        if("Videos".equals(tableName)){
            // Videos are restricted to the current playlistId and ordered newest createdAt first.
            cursor = dbHelper.getReadableDatabase().query(
                    "Videos",
                    new String[]{"id","path","title","duration","createdAt"},
                    "playlistId = ?",
                    new String[]{String.valueOf(playlistId)},
                    null,
                    null,
                    "createdAt DESC"
            );
        }else if("PlaybackRecords".equals(tableName)) {
            // The returned cursor must expose id, title, path and duration columns, or
            // getColumnIndexOrThrow below throws.
            cursor = dbHelper.getPlaybackRecords(null);
        }
        // A null cursor, from an unknown tableName, leaves items unchanged.
        if(cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                int recordId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String videoPath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                // ResultInfo takes its arguments in the order id, duration, title, path.
                items.add(new ResultInfo(recordId, duration, title, videoPath));
            }
        } finally {
            // The finally block closes the cursor even if a column lookup throws midway.
            cursor.close();
        }
    }


    // 根据 playlistId 查询对应的播放列表
    private CodeMessage findPlaylistById(int targetPlaylistId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs = {String.valueOf(targetPlaylistId)};

        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = db.query(
                "Playlist",
                new String[]{"id", "name"},
                "id = ?",
                selectionArgs,
                null,
                null,
                null
        )) {
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                // 获取列索引
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int nameIndex = cursor.getColumnIndexOrThrow("name");

                // 读取数据并返回播放列表对象
                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                return new CodeMessage(id, name);
            }
        }

        return null; // 未找到时返回 null
    }


    /**
     * Example: 0 of 5 gives state 0 and the off icon, 5 of 5 gives 1, and 2 of 5 gives 2. Because
     * zero is tested first, an empty list (0 of 0) gets state 0, not 1.
     */
    public final void updateSelectionHeader(int selectedCount, int totalItems) {
        // Header text has the form 全选(selected/total), for example 全选(2/5).
        String text = "全选(" + selectedCount + "/" + totalItems + ")";
        selectionCountText.setText(text);

        // 更新全选图标状态,并判断删除的状态
        if(selectedCount == 0){
            selectAllState = DEFAULT_ZERO;
            selectAllIcon.setImageResource(R.drawable.ic_select_off);

        }else if(selectedCount==totalItems){
            selectAllState = 1;
            selectAllIcon.setImageResource(R.drawable.ic_select_all);
        }else{
            selectAllState = 2;
            selectAllIcon.setImageResource(R.drawable.ic_select_some);
        }
    }


    // 刷新列表数据
    public final void refreshList() {
        // Clearing first is required because loadItems appends; without it every refresh would
        // duplicate the rows.
        items.clear();
        loadItems();
        // The adapter is notified only after loading finishes, so it never draws a half-filled
        // list.
        adapter.notifyDataSetChanged();
        // Recomputes the header and selectAllState against the new item count.
        updateSelectionHeader(adapter.selectedPositions.size(), items.size());
        // 关闭刷新动画
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code for request 1 reloads the list, including a cancelled selection.
        if (requestCode == 1) { // 检查请求代码
            swipeRefresh.setRefreshing(true);
            refreshList();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限请求结果
        if (requestCode == 1) {
            // Only the first grant result is checked, which matches the single entry in
            // requiredPermissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已获得，启动目标活动
                Intent intent = new Intent(this, VideoSelectionActivity.class);
                intent.putExtra("playlistId", playlistId);
                // Uses the same request code 1, so returning from this launch also triggers the
                // reload in onActivityResult.
                startActivityForResult(intent, 1);
            } else {
                // 权限未获得，提示用户
                Toast.makeText(this, "取消权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onInputConfirmed(int position, String input) {
        // selectedVideo must be set before the rename dialog is confirmed, since its id picks the
        // row to update.
        int id = selectedVideo.id;
        ContentValues values = new ContentValues();
        values.put("title",input);

        // The update goes to whichever table this screen shows, so the same code renames videos or
        // playback records.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The title is changed only on the row of this screen's table whose id matches.
        db.update(
                tableName,
                values,
                "id = ?",
                new String[]{String.valueOf(id)}
        );
        db.close(); // 关闭数据库连接

        Toast.makeText(this, selectedVideo.id+"已重新命名："+input , Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(true);
        // Reloads from the database so the list shows the new title instead of the stale
        // ResultInfo.
        refreshList(); // 刷新列表
    }



}
