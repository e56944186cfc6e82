/*
 * Shows a filtered list of books and returns the chosen book's id to the screen that opened this
 * one. onCreate wires the views, then initData reads the title passed in by the caller, picks the
 * screen title and requests the books. The response is parsed with Gson and filtered into
 * dataList, which the adapter and the click handler share. The title string read at start decides
 * which filter is applied.
 */
package com.apple.app.room;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.room.adapter.BookAdapter;
import com.apple.app.room.bean.BooksData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookActivity extends BaseActivity{
    private ListView listView;
    private List<BooksData.BookListData> bookListDatas = new ArrayList<BooksData.BookListData>();
    /**
     * Holds only the filtered subset; row positions in the view index into this list, not into
     * bookListDatas.
     */
    private List<BooksData.BookListData> dataList = new ArrayList<BooksData.BookListData>();
    private HttpHelper httpHelper;
    private String titleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        listView = (ListView)findViewById(R.id.book_list_content);
    }

    private void initData(){
        // Set first as a default, then replaced below once the passed title is known.
        setTitle("Fun课堂");
        Map<String,Object> map = WindowsUtil.getMap(this);
        titleStr = map.get(Constant.TITLE).toString();
        if("自学".equals(titleStr)){
            setTitle("自学中心");
        }else{
            setTitle("Fun课堂");
        }
        getBookList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from dataList because the adapter shows the filtered list; indexing
                // bookListDatas would pick the wrong book whenever filtering removed entries.
                String bookId = dataList.get(position).getBook_id();
                Map<String,Object> map = new HashMap<String, Object>();
                map.put(Constant.ID,bookId);
                WindowsUtil.backForMapResult(BookActivity.this,map);
            }
        });
    }

    private void getBookList(){
        httpHelper.get(this, URLUtil.CLASSROOM_BOOKS_URL, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                BooksData bookData = gson.fromJson(body,BooksData.class);
                bookListDatas = bookData.getBooks_list();
                refreshAdapter(bookListDatas);
            }
        });
    }

    private void refreshAdapter(List<BooksData.BookListData> list){
        // A fresh list is built each time, so a repeat response replaces the shown books rather
        // than adding to them. Example: three books with book_type "1", "2", "1" give two rows in
        // self-study mode.
        dataList = new ArrayList<BooksData.BookListData>();
        // Self-study keeps books of type "1"; otherwise only listenable books are shown
        if("自学".equals(titleStr)){
            for(BooksData.BookListData bookListData : list){
                String typeStr = bookListData.getBook_type();
                if("1".equals(typeStr)){
                    dataList.add(bookListData);
                }
            }
        }else{
            for(BooksData.BookListData bookListData : list){
                String listenStr = bookListData.getIs_listen();
                if("1".equals(listenStr)){
                    dataList.add(bookListData);
                }
            }
        }
        listView.setAdapter(new BookAdapter(this,dataList));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true and is routed through WindowsUtil.back; every
        // other key goes to the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                WindowsUtil.back(this);
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
