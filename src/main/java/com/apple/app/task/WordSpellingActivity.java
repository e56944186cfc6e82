/*
 * Runs a fill-in-the-missing-letters spelling drill: it fetches a set of words from the server and
 * shows them one at a time with some letters blanked. The user taps candidate letters from a grid
 * to fill the blanks in order. The questions share state through instance fields: dataList holds
 * the questions, mPosition the current one, wordName the letter boxes, randomList the blanked
 * indexes and clickNum the taps placed so far. Submitting records the attempt in resultList and
 * moves on. After the last question the result screen opens, and its reply either restarts with a
 * subset of unit ids or closes this screen.
 */
package com.apple.app.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.WordSpelAdapter;
import com.apple.app.task.bean.SpellWord;
import com.apple.app.task.bean.TopicsData;
import com.apple.app.task.bean.WordSpellData;
import com.apple.app.util.AudioPlay;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：英语单词拼接
 */

public class WordSpellingActivity extends BaseActivity {

    private AudioPlay audioPlay;
    private HttpHelper httpHelper;
    private TextView titleTxt, playBt, hintTxt, hintBt, submitTxt, cancleTxt;
    private RelativeLayout mainLayout;
    private LinearLayout wordLayout;
    private GridView gridView;
    /**
     * Letters offered in the grid, in the shuffled order the adapter shows; onItemClick maps a
     * tapped position back to its letter through this list.
     */
    private List<String> list = new ArrayList<String>();
    private String word = "";
    /**
     * One entry per letter of the current word; is_select "1" marks a blanked position, whose name
     * is emptied and later filled by taps.
     */
    private List<SpellWord> wordName = new ArrayList<SpellWord>();
    /**
     * Length of the current word; setResultToService reads exactly this many boxes.
     */
    private int total = 0;
    private TopicsData.TopicData topicData;
    /**
     * Questions asked in this round; on a retry only those whose unit id is in idList.
     */
    private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<TopicsData.TopicData.HomeWorkContentData>();
    private int mPosition = 0;
    /**
     * Per-question answers handed to the result screen; on a retry, questions that are not asked
     * again are pre-filled with their right answer as both word and right.
     */
    private List<WordSpellData> resultList = new ArrayList<WordSpellData>();
    /**
     * topId is sent as topics_id, homework_id is passed on to the result screen, and nameStr is
     * the title prefix.
     */
    private String topId = "", homework_id = "", nameStr = "";
    /**
     * Taps placed since the question was shown or cleared; the n-th tap fills the n-th blank.
     */
    private int clickNum = 0;
    private List<String> idList = new ArrayList<>();//章节练习id
    /**
     * Indexes into wordName that are blanked for the current question, in ascending order.
     */
    private List<Integer> randomList = new ArrayList<>();
    /**
     * Request code for the result screen, checked again in onActivityResult.
     */
    private static final int RESULT_CODE = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_spelling);
        // The views must be looked up before initData, whose network callback writes into
        // titleTxt, hintTxt and the grid.
        initView();
        initData();
    }

    private void initView() {
        leftBack(null);
        audioPlay = new AudioPlay();
        httpHelper = HttpHelper.getInstance();
        titleTxt = (TextView) findViewById(R.id.word_spelling_title_name_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.word_spelling_main_layout);
        mainLayout.setBackground(Utils.getBackGround(WordSpellingActivity.this, R.mipmap.word_spelling_bg));
        playBt = (TextView) findViewById(R.id.word_spelling_play_bt);
        hintTxt = (TextView) findViewById(R.id.word_spelling_hint_text);
        hintBt = (TextView) findViewById(R.id.word_spelling_hint_bt);
        submitTxt = (TextView) findViewById(R.id.word_spelling_submit_bt);
        cancleTxt = (TextView) findViewById(R.id.word_spelling_cancle_bt);
        wordLayout = (LinearLayout) findViewById(R.id.word_spelling_word_layout);
        gridView = (GridView) findViewById(R.id.word_spelling_grid_list);
        playBt.setOnClickListener(listener);
        hintBt.setOnClickListener(listener);
        submitTxt.setOnClickListener(listener);
        cancleTxt.setOnClickListener(listener);
    }

    private void initData() {
        // Launch extras: ID is the topic id sent to the server, TITLE the homework id for the
        // result screen, CODE the title prefix. Without a map nothing is fetched and the screen
        // stays empty.
        Map<String, Object> map = WindowsUtil.getMap(WordSpellingActivity.this);
        if (map != null) {
            topId = map.get(Constant.ID).toString();
            homework_id = map.get(Constant.TITLE).toString();
            nameStr = map.get(Constant.CODE).toString();
            titleTxt.setText(nameStr);
            getServiceList();
        }
    }

    private void getServiceList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topics_id", topId);
        String url = "";
        // The exam endpoint is used only when SpUtils.isClass is true and Constant.TYPE is 1;
        // every other combination uses the homework endpoint.
        if (SpUtils.isClass(WordSpellingActivity.this)) {
            if (Constant.TYPE == 1) {
                url = URLUtil.EXAM_INFO_URL;
            } else {
                url = URLUtil.HOMEWORK_INFO_URL;
            }
        } else {
            url = URLUtil.HOMEWORK_INFO_URL;
        }
        httpHelper.postPd(WordSpellingActivity.this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                TopicsData topicsData = gson.fromJson(body, TopicsData.class);
                topicData = topicsData.getData();
                List<TopicsData.TopicData.HomeWorkContentData> list = topicData.getContent();

                // A non-empty idList means a retry from the result screen: only listed units are
                // asked again. The rest are recorded up front with the right answer as the user's
                // word, so the result screen still gets an entry for each unit. dataList and
                // resultList are not cleared here; onActivityResult empties them before calling
                // again.
                if (idList != null && idList.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i).getUnit_id();
                        String word = list.get(i).getOption_right();
                        if (idList.contains(id)) {
                            dataList.add(list.get(i));
                        } else {
                            WordSpellData wordSpellData = new WordSpellData();
                            wordSpellData.setId(id);
                            wordSpellData.setWord(word);
                            wordSpellData.setRight(word);
                            resultList.add(wordSpellData);
                        }
                    }
                } else {
                    for (TopicsData.TopicData.HomeWorkContentData data : list) {
                        dataList.add(data);
                    }
                }
                // Shows the question at mPosition, which is 0 both on first load and on a retry.
                setContentData();
            }
        });
    }

    /**
     * 设置内容，更新下一题
     */
    private void setContentData() {
        // Each question starts with the hint hidden, the button reading open-hint, and no taps
        // placed.
        hintTxt.setVisibility(View.GONE);
        hintBt.setText("打开提示");
        clickNum = 0;
        // Title is the prefix plus the 1-based position over the count, e.g. the third of ten
        // reads name3/10.
        titleTxt.setText(nameStr + (mPosition + 1) + "/" + dataList.size());
        word = dataList.get(mPosition).getTopic_text();
        total = word.length();
        Set<Integer> n = new HashSet<Integer>();
        randomList = new ArrayList<Integer>();
        // Blanks depend only on length, not on chance: one blank for 1 to 3 letters, then one more
        // for every three letters, at odd indexes 1, 3, 5 and so on. A single letter is the
        // exception, with its only index 0 blanked. For example "apple" (5) blanks indexes 1 and 3
        // and shows a_p_e. A length of 0 matches no case and leaves randomList empty.
        switch (Math.min(total, 15)) {//更长的单词同15个字母一样空出5个
            case 1:
                totalRandom = 1;
                randomList.add(0);
                break;
            case 2:
                totalRandom = 1;
                randomList.add(1);
                break;
            case 3:
                totalRandom = 1;
                randomList.add(1);
                break;
            case 4:
                totalRandom = 2;
                randomList.add(1);
                randomList.add(3);
                break;
            case 5:
                totalRandom = 2;
                randomList.add(1);
                randomList.add(3);
                break;
            case 6:
                totalRandom = 2;
                randomList.add(1);
                randomList.add(3);
                break;
            case 7:
                totalRandom = 3;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                break;
            case 8:
                totalRandom = 3;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                break;
            case 9:
                totalRandom = 3;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                break;
            case 10:
                totalRandom = 4;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                randomList.add(7);
                break;
            case 11:
                totalRandom = 4;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                randomList.add(7);
                break;
            case 12:
                totalRandom = 4;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                randomList.add(7);
                break;
            case 13:
                totalRandom = 5;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                randomList.add(7);
                randomList.add(9);
                break;
            case 14:
                totalRandom = 5;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                randomList.add(7);
                randomList.add(9);
                break;
            case 15:
                totalRandom = 5;
                randomList.add(1);
                randomList.add(3);
                randomList.add(5);
                randomList.add(7);
                randomList.add(9);
                break;
        }
        wordName = new ArrayList<SpellWord>();

        // Every box starts with its real letter and is_select "0".
        for (int i = 0; i < total; i++) {
            SpellWord spellWord = new SpellWord();
            spellWord.setName("" + word.charAt(i));
            spellWord.setIs_select("0");
            wordName.add(spellWord);
        }
        // With an empty randomList neither the grid nor the letter row is rebuilt.
        if (randomList != null && randomList.size() > 0) {
            // Must run before the loop below empties the blanked boxes, because setWordGrid copies
            // the correct letters out of wordName.
            setWordGrid(randomList);
            for (int i = 0; i < randomList.size(); i++) {
                int randomNum = randomList.get(i);
                wordName.get(randomNum).setIs_select("1");
                wordName.get(randomNum).setName("");
            }
            setWordSpell(wordName);
        }
        if (hintTxt.getVisibility() == View.VISIBLE) {
            hintTxt.setVisibility(View.GONE);
        }
        // The hint text is refreshed for every question but stays hidden until the hint button is
        // pressed.
        hintTxt.setText(dataList.get(mPosition).getOption_desc());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps after every blank is filled are ignored until cancel resets clickNum. A
                // grid letter stays in place after use, so it can be tapped again.
                clickNum = clickNum + 1;
                if (clickNum <= randomList.size()) {
                    int randomNum = 0;
                    String letter = list.get(position);
                    // For every size that reaches this switch (clickNum never exceeds
                    // randomList.size()), the n-th tap resolves to randomList.get(n - 1), filling
                    // blanks left to right. With blanks at 1 and 3, tapping "l" then "p" writes l
                    // at index 1 and p at index 3.
                    switch (clickNum) {
                        case 1:
                            if (randomList.size() == 5) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 4) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 3) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 2) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 1) {
                                randomNum = randomList.get(0);
                            }
                            break;
                        case 2:
                            if (randomList.size() == 5) {
                                randomNum = randomList.get(1);
                            } else if (randomList.size() == 4) {
                                randomNum = randomList.get(1);
                            } else if (randomList.size() == 3) {
                                randomNum = randomList.get(1);
                            } else if (randomList.size() == 2) {
                                randomNum = randomList.get(1);
                            } else if (randomList.size() == 1) {
                                randomNum = randomList.get(0);
                            }
                            break;
                        case 3:
                            if (randomList.size() == 5) {
                                randomNum = randomList.get(2);
                            } else if (randomList.size() == 4) {
                                randomNum = randomList.get(2);
                            } else if (randomList.size() == 3) {
                                randomNum = randomList.get(2);
                            } else if (randomList.size() == 2) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 1) {
                                randomNum = randomList.get(0);
                            }
                            break;
                        case 4:
                            if (randomList.size() == 5) {
                                randomNum = randomList.get(3);
                            } else if (randomList.size() == 4) {
                                randomNum = randomList.get(3);
                            } else if (randomList.size() == 3) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 2) {
                                randomNum = randomList.get(1);
                            } else if (randomList.size() == 1) {
                                randomNum = randomList.get(0);
                            }
                            break;
                        case 5:
                            if (randomList.size() == 5) {
                                randomNum = randomList.get(4);
                            } else if (randomList.size() == 4) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 3) {
                                randomNum = randomList.get(1);
                            } else if (randomList.size() == 2) {
                                randomNum = randomList.get(0);
                            } else if (randomList.size() == 1) {
                                randomNum = randomList.get(0);
                            }
                            break;
                    }
                    // The box keeps is_select "1", so a filled blank is still drawn in red, and
                    // the whole row is redrawn.
                    wordName.get(randomNum).setName(letter);
                    setWordSpell(wordName);
                }
            }
        });
    }

    int totalRandom = 0;

    /**
     * Rebuilds the whole letter row from wordName on each change rather than updating single
     * views.
     */
    private void setWordSpell(List<SpellWord> wordName) {
        if (wordLayout != null) {
            wordLayout.removeAllViews();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int marginPx = Utils.dip2px(10, dm.density);
        // Box width is the screen width minus n + 1 gaps of 10dp, split over n boxes and capped at
        // 40dp. At 1080px wide and density 3 (30px gap, 120px cap), an 8-letter word gets (1080 -
        // 270) / 8 = 101px boxes, while a 5-letter word gets 180px, capped to 120.
        int widPx = (screenWidth - (wordName.size() + 1) * marginPx) / wordName.size();
        int heightPx = Utils.dip2px(40, dm.density);
        if (widPx > heightPx) {
            widPx = heightPx;
        }
        for (int i = 0; i < wordName.size(); i++) {
            View v = LayoutInflater.from(WordSpellingActivity.this).inflate(R.layout.item_word_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.item_word_name);
            // Only when the computed width is below 40dp are the boxes forced square at that width
            // with smaller text; otherwise the item layout keeps its own size.
            if (widPx < heightPx) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widPx, widPx);
                textView.setLayoutParams(params);
                textView.setTextSize(14);
            }
            String name = wordName.get(i).getName();
            String is_select = wordName.get(i).getIs_select();
            textView.setText(name);
            // Blanked positions are red whether empty or filled; given letters are blue.
            if ("1".equals(is_select)) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(Color.BLUE);
            }
            wordLayout.addView(v);
        }
    }

    /**
     * Builds the 8-letter choice grid from the correct letters for the blanks plus random
     * lowercase fillers, then shuffles it.
     */
    private void setWordGrid(List<Integer> randomList) {
        if (list != null) {
            list.clear();
        }
        if (wordName.size() > 0) {
            // A letter that appears in two blanks is added twice, once for each blank.
            for (int i = 0; i < randomList.size(); i++) {
                int randomNum = randomList.get(i);
                list.add(wordName.get(randomNum).getName());
            }
        }
        // There are at most five blanks, so at least three fillers are added and the grid holds 8
        // letters.
        int fillerCount = 8 - list.size();
        for (int j = 0; j < fillerCount; j++) {
            String alphabet = "abcdefghijklmnopqrstuvwxyz";
            int rand = (int) (Math.random() * alphabet.length());
            String randLetter = "" + alphabet.charAt(rand);
            // A filler found in the list's string form is rejected and j-- retries the same slot.
            // This keeps fillers from repeating each other or a lowercase correct letter.
            if (!list.toString().contains(randLetter)) {
                list.add(randLetter);
            } else {
                j--;
            }
        }
        // Shuffling keeps the correct letters from always sitting first in the grid.
        Collections.shuffle(list);
        gridView.setAdapter(new WordSpelAdapter(WordSpellingActivity.this, list));
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.word_spelling_play_bt:
                    playVoice();
                    break;
                case R.id.word_spelling_cancle_bt:
                    // Empties only the blanked boxes and resets clickNum, so the next tap fills
                    // the first blank again.
                    clickNum = 0;
                    for (int i = 0; i < randomList.size(); i++) {
                        int randomNum = randomList.get(i);
                        wordName.get(randomNum).setName("");
                    }
                    setWordSpell(wordName);
                    break;
                case R.id.word_spelling_hint_bt:
                    if (hintTxt.getVisibility() == View.VISIBLE) {
                        hintBt.setText("打开提示");
                        hintTxt.setVisibility(View.GONE);
                    } else {
                        hintBt.setText("关闭提示");
                        hintTxt.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.word_spelling_submit_bt:
                    // The attempt is saved before moving on. On the last question the position
                    // does not advance, so submitting again saves it again and reopens the result
                    // screen.
                    setResultToService();//保存当前结果
                    if (mPosition < dataList.size() - 1) {
                        mPosition = mPosition + 1;
                        setContentData();
                    } else if ((mPosition + 1) == dataList.size()) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(Constant.LIST, resultList);
                        map.put(Constant.CODE, homework_id);
                        // The reply comes back through onActivityResult under RESULT_CODE.
                        WindowsUtil.jumpForMapResult(WordSpellingActivity.this, WorSpelResultActivity.class, map, RESULT_CODE);
                    }
                    break;
            }
        }
    };

    /**
     * 保存结果
     */
    private void setResultToService() {
        // Joins all total boxes into the answer, writing an underscore for each unfilled blank.
        // For "apple" with only index 1 filled by p, the saved word is "app_e".
        String result = "";
        if (wordName.size() > 0) {
            for (int i = 0; i < total; i++) {
                String letter = wordName.get(i).getName();
                if (TextUtils.isEmpty(letter)) {
                    letter = "_";
                }
                result = result + letter;
            }
        }
        WordSpellData wordSpellData = new WordSpellData();
        wordSpellData.setId(dataList.get(mPosition).getUnit_id());
        wordSpellData.setWord(result);
        wordSpellData.setRight(dataList.get(mPosition).getOption_right());
        // Only the newest entry is compared by unit id, which is the current question's own entry
        // when the last question is submitted a second time.
        if (!resultList.isEmpty() && wordSpellData.getId().equals(resultList.get(resultList.size() - 1).getId())) {
            resultList.remove(resultList.size() - 1);//再次提交本题时替换上次的结果
        }
        resultList.add(wordSpellData);
    }

    private void playVoice() {
        if (dataList != null && dataList.size() > 0) {
            // Plays the current question's audio from its file_video URL through the shared
            // AudioPlay.
            String voice = dataList.get(mPosition).getFile_video();
            audioPlay.playUrl(voice);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to WindowsUtil.back and consumed; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(WordSpellingActivity.this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies that carry data and come from the result screen started with RESULT_CODE
        // are handled, and their map is read from the "map" extra.
        if (requestCode == RESULT_CODE && data != null) {
            Map<String, Object> map = (Map<String, Object>) data.getExtras().getSerializable("map");
            if (map != null) {
                String is_finish = map.get(Constant.IS_FINISH).toString();
                // IS_FINISH "0" means redo: all per-round state is reset and the questions are
                // fetched again, limited to the unit ids the result screen returned under LIST.
                // Any other value closes this screen with a result.
                if ("0".equals(is_finish)) {
                    if (resultList != null) {
                        resultList.clear();
                    }
                    if (list != null) {
                        list.clear();
                    }
                    word = "";
                    total = 0;
                    mPosition = 0;
                    if (idList != null) {
                        idList.clear();
                    }
                    if (dataList != null) {
                        dataList.clear();
                    }
                    // Replaces the cleared list with the one from the reply. If that entry is
                    // null, getServiceList treats it like an empty list and asks every question.
                    idList = (List<String>) map.get(Constant.LIST);
                    getServiceList();
                } else {
                    WindowsUtil.backForResult(WordSpellingActivity.this);
                }
            }
        }
    }
}
