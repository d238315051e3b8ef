/*
 * Takes a search phrase and opens BrowserActivity on a web search results URL for it. Both the
 * keyboard action listener and the search button lead to openSearch. openSearch builds the URL,
 * passes it along with the phrase as the title, and closes this screen.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.DeferredAction;
import app.callbacks.SearchSubmitListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavero.player.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    public EditText searchInput;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // 获取 EditText
        searchInput = findViewById(R.id.search_input);
        // 添加键盘回车监听器
        searchInput.setOnEditorActionListener(new SearchSubmitListener(this));
        // 在视图就绪后执行
        searchInput.post(new DeferredAction(1, searchInput));
        
        findViewById(R.id.search_button).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_button) {
            String searchQuery = searchInput.getText().toString().trim();
            // 确保搜索框不为空
            if (!searchQuery.isEmpty()) {
                openSearch(searchQuery);
            }
        }
    }

    public final void openSearch(String searchQuery) {
        Intent intent = new Intent(this, BrowserActivity.class);
        String searchUrl;
        // 创建一个搜索 URL (例如，使用百度搜索，您可以根据需要更改)
        try {
            // The phrase is encoded as UTF-8 form data; a space becomes "+", so "cat video" is
            // sent as "cat+video".
            searchUrl = "https://www.baidu.com/s?wd=" + URLEncoder.encode(searchQuery, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the base page with no query if the encoding is unavailable.
            searchUrl = "https://www.baidu.com/";
        }

        // 使用 Intent 传递数据
        intent.putExtra("title", searchQuery);
        intent.putExtra("url", searchUrl);
        startActivity(intent);
        // Because this screen finishes here, going back from the browser skips the search screen.
        finish();
    }
}
