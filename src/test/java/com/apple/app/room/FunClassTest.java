/*
 * Walks a class student through the class room. The current book and its units load, another book
 * is chosen on the book list and its units replace the old ones, a unit opens its plates, and a
 * plate opens the word screen. Word audio comes from the test's local server with fake media info.
 * The main looper is advanced by hand to step through preparing, playing and finishing each word.
 */
package com.apple.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** The class room of a student in a class: book, units, choosing a book, plates and the words. */
public class FunClassTest extends AppTest {

    @Test
    public void choosesABookAndListensToAPlatesWords() {
        MainActivity main = login("13800000002", "123456");
        click(main, R.id.study_fragment_fun_class_bt);
        FunClassActivity room = next(main, FunClassActivity.class);
        ImageView cover = room.findViewById(R.id.fun_class_book_image);
        // Waits for both the book title and a loaded cover image, since the cover may arrive after
        // the text.
        waitFor("book", () -> texts(room).contains("英语三年级上册") && cover.getDrawable() != null);
        assertTrue(texts(room).containsAll(List.of("Unit 1 Hello", "Unit 2 Colours")));

        click(room, R.id.fun_class_book_change);
        BookActivity books = next(room, BookActivity.class);
        ListView bookList = books.findViewById(R.id.book_list_content);
        waitFor("books", () -> texts(bookList).size() == 2);
        assertEquals(List.of("英语三年级上册", "英语四年级上册"), texts(bookList));
        // Row 1 is the second book, so after the result returns the room must show that book's
        // title and its single unit.
        shadowOf(bookList).performItemClick(1);
        returnResult(room, books);
        waitFor("chosen book", () -> texts(room).contains("英语四年级上册"));
        assertEquals(List.of("Unit 1 My School"), texts(room.findViewById(R.id.fun_class_book_class_content)));

        shadowOf((ListView) room.findViewById(R.id.fun_class_book_class_content)).performItemClick(0);
        BookPlateActivity plates = next(room, BookPlateActivity.class);
        ListView plateList = plates.findViewById(R.id.book_plate_book_class_content);
        waitFor("plates", () -> texts(plateList).contains("Let's learn"));
        assertEquals("Unit 1 My School", text(plates, R.id.book_plate_book_name));
        shadowOf(plateList).performItemClick(0);

        CourseDetailActivity course = next(plates, CourseDetailActivity.class);
        ListView words = course.findViewById(R.id.course_detail_list_content);
        assertEquals(List.of("pen", "ruler"), texts(words));
        String audio = "http://127.0.0.1:" + server.port() + "/audio/";
        for (String w : new String[]{"pen", "ruler"}) {
            // Each clip gets a 1000 ms duration and a 300 ms preparation delay, which fixes the
            // timing steps below.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + w + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000, 300));
        }
        click(course, R.id.course_detail_play_bt);
        assertEquals(DataSource.toDataSource(audio + "pen.mp3"), shadowOf(course.mediaPlayer).getDataSource());
        assertFalse(course.mediaPlayer.isPlaying()); // loads without holding the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(course.mediaPlayer.isPlaying());
        // A further 1000 ms ends pen's clip, and the player is expected to have moved on to ruler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(DataSource.toDataSource(audio + "ruler.mp3"), shadowOf(course.mediaPlayer).getDataSource());
        // 1300 ms covers ruler's 300 ms preparation plus its 1000 ms clip, after which the finish
        // toast is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("学习完毕", ShadowToast.getTextOfLatestToast());

        click(course, R.id.course_detail_chinese_bt);
        // Showing Chinese puts each translation right after its word, and the button text switches
        // to its hide label.
        assertEquals(List.of("pen", "钢笔", "ruler", "尺子"), texts(words));
        assertEquals("隐藏中文", text(course, R.id.course_detail_chinese_bt));
        click(course, R.id.course_detail_chinese_bt);
        assertEquals(List.of("pen", "ruler"), texts(words));

        // away from the screen and back, 播放 still plays
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(course);
        // Pausing and resuming in between checks that the player still prepares and starts after
        // the screen comes back.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(course);
        click(course, R.id.course_detail_play_bt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(course.mediaPlayer.isPlaying());
    }
}
