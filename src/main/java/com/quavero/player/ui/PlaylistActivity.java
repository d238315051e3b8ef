/*
 * Shows the Playlist table as a two-column grid and lets the user create or rename playlists.
 * onCreate wires up a popup menu, two RenameDialog instances and the list, then fills playlists
 * through loadPlaylists before handing that same list to the adapter. Both dialogs report back
 * through onInputConfirmed, where the flag picks the action: 1 creates, 2 renames. After either
 * action it calls refreshPlaylists, which clears and reloads the shared list and tells the
 * adapter. Tapping an item opens VideosActivity for that playlist.
 */
package com.quavero.player.ui;

import app.ui.list.PlaylistAdapter;
import app.ui.list.PlaylistHost;
import app.ui.list.PlaylistItemListener;

import app.model.CodeMessage;

import app.callbacks.BaseActivity;
import app.callbacks.CallbackDispatcher;

import app.ui.InputCallback;
import app.ui.PlaylistDialogClickListener;
import app.ui.PopupDismissListener;
import app.ui.RenameDialog;

import app.network.AppDatabase;
import app.network.GridSpacingDecoration;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavero.player.R;

import java.util.ArrayList;

import app.download.DownloadCallback;

public class PlaylistActivity extends BaseActivity implements 
        View.OnClickListener, PlaylistHost,InputCallback, PlaylistItemListener {
    /**
     * Final and shared with the adapter, so reloads must change this list in place rather than
     * replace it.
     */
    public final ArrayList<CodeMessage> playlists = new ArrayList<>();
    public PlaylistAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public DownloadCallback menuPopup;
    public View anchorView;
    public RenameDialog renameDialog;
    /**
     * Target of a rename. onInputConfirmed reads its id for flag 2, so it must be assigned before
     * a rename is confirmed.
     */
    public CodeMessage playlist;
    public RecyclerView recyclerView;
    public RenameDialog createDialog;
    public AppDatabase database;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        //获取顶级界面的视图布局
        anchorView = findViewById(R.id.title_anchor);
        setTitleText("播放列表");

        database = new AppDatabase(this);
        //设置弹出菜单
        menuPopup = new DownloadCallback(2, false);
        // menuPopup holds both this activity and the PopupWindow built below. Each of the three
        // menu views gets a PlaylistDialogClickListener carrying menuPopup and its own index: 0, 1
        // or 2.
        menuPopup.owner = this;
        View menuView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_playlist, null);
        //添加事件响应
        menuView.findViewById(R.id.title_anchor).setOnClickListener(new PlaylistDialogClickListener(menuPopup, 0));
        menuView.findViewById(R.id.title_play).setOnClickListener(new PlaylistDialogClickListener(menuPopup, 1));
        menuView.findViewById(R.id.title_rename).setOnClickListener(new PlaylistDialogClickListener(menuPopup, 2));
        // The last argument makes the window focusable. Together with the transparent background
        // and the outside-touch setting below, a tap outside closes it and runs the dismiss
        // listener.
        PopupWindow popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.popup = popupWindow;
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(0, menuPopup));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //设置一个重命名弹窗
        renameDialog = new RenameDialog(this, "重命名", this, 2);
        //设置一个创建列表弹窗
        createDialog = new RenameDialog(this, "创建播放列表", this, 1);
        
        recyclerView = findViewById(R.id.cloud_list_view);
        // Two spans per row. The decoration gets item spacing and outer padding in pixels from
        // dimension resources.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        //添加间隔装饰
        int spacing = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        int padding = getResources().getDimensionPixelSize(R.dimen.item_padding);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, padding));
        
        refreshLayout = findViewById(R.id.swipe_list);
        // Pull-to-refresh is routed through CallbackDispatcher with code 2 and this activity.
        refreshLayout.setOnRefreshListener(new CallbackDispatcher(2, this));
        //从数据库读取播放列表数据
        loadPlaylists();
        // loadPlaylists has already filled the list, so the adapter starts with current data.
        adapter = new PlaylistAdapter(playlists, this, this);
        recyclerView.setAdapter(adapter);
       
        findViewById(R.id.section_header).setOnClickListener(this);
    }

    //重新加载播放列表
    public final void refreshPlaylists() {
        // The order matters. loadPlaylists appends, so without the clear every row would appear
        // twice. The adapter is notified only after the reload so it sees the full list, and then
        // the spinner is stopped.
        playlists.clear();            // 清空数据
        loadPlaylists();      // 重新加载数据
        adapter.notifyDataSetChanged(); // 通知适配器更新
        refreshLayout.setRefreshing(false);   // 停止刷新动画
    }
    
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.section_header) {
            // The section header opens the create dialog, whose confirmation arrives as flag 1.
            createDialog.show();
      }
    }

    //事件响应：播放列表点击
    @Override
    public final void onItemSelected(CodeMessage item) {
        Intent intent = new Intent(this, VideosActivity.class);
        intent.putExtra("table", "Videos");//设置视频来源表
        // VideosActivity receives the source table and the playlist id as extras.
        intent.putExtra("playlistId", item.id);//设置播放列表Id
        startActivity(intent);
    }
    
    //事件响应：确认重命名的名称
    @Override
    public final void onInputConfirmed(int flag, String inputtext) {
        // Flag 1 adds a playlist named by the input. Flag 2 writes the input as the name of the
        // row whose id equals playlist.id. Any other flag changes nothing but still reloads the
        // list.
        switch (flag) {
            case 1:{//创立
                database.addPlaylist(inputtext);
                Toast.makeText(this, "播放列表创建重构！", Toast.LENGTH_SHORT).show();
            }break;
            case 2:{//重命名
                SQLiteDatabase db =  database.getWritableDatabase();
                String[] conditionArgs;
                conditionArgs = new String[]{String.valueOf(playlist.id)};
                ContentValues values = new ContentValues();
                values.put("name", inputtext);
                // The input is written as given; this method does no checks for blank or duplicate
                // names.
                db.update("Playlist", values, "id = ?", conditionArgs);
                db.close();
                Toast.makeText(this, playlist.id + "已重新命名：" + inputtext, Toast.LENGTH_SHORT).show();
            }break;
        }
        // Shows the refresh spinner. refreshPlaylists runs synchronously and turns it off again at
        // its end.
        refreshLayout.setRefreshing(true);
        refreshPlaylists();
    }

    //从数据库读取播放列表
    public final void loadPlaylists() {
        // Rows come newest first by createdAt and only id and name are kept, so a table with three
        // playlists appends three entries in that order.
        try (Cursor cursor = database.getReadableDatabase().query("Playlist",
                new String[]{"id", "name", "createdAt"},
                null, null, null, null, "createdAt DESC")) {
            // A null cursor leaves the list as it was.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 从 Cursor 中获取数据
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    playlists.add(new CodeMessage(id, name));
                }
            }
        }
    }
    
}
