/*
 * Covers the question-and-answer list reached from the profile tab, and the text pages reached
 * from sign-up and from the join screen. The answer test checks what the detail screen gives its
 * WebView: HTML for a text answer and a URL on the server for a video. It also checks that opening
 * a question raises its page view count on the server. The text pages are polled with waitUntil
 * because their text arrives from the server after the screen opens.
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.activity.login.RegisterActivity;
import com.garsabex.decoration_worker.activity.tab4.QuestionAndAnswerActivity;
import com.garsabex.decoration_worker.activity.tab4.QuestionAndAnswerDetailActivity;
import com.garsabex.decoration_worker.activity.tab4.RecommendTeacherActivity;
import com.garsabex.decoration_worker.activity.tab4.SafeguardNoteActivity;
import com.garsabex.decoration_worker.fragment.Tab4Fragment;

import org.junit.Test;

/** Questions and answers; the notes and the agreement pages. */
public class NotesAndAnswersTest extends AppTestBase {

    @Test
    public void questionsListThenAnAnswer() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab_04);
        // ll_tab5_item7 of the profile tab is the row that leads to the questions list.
        click(page(main, Tab4Fragment.class).findViewById(R.id.ll_tab5_item7));
        QuestionAndAnswerActivity questions = next(main, QuestionAndAnswerActivity.class);
        View list = questions.findViewById(R.id.recyclerView);
        // Rows are found by their question title, so they do not depend on list order.
        View first = item(withText(list, "抢单需要多少积分？"));
        assertEquals("图文问答", ((TextView) first.findViewById(R.id.tv_ask_type)).getText().toString());
        // In this list, tv_time shows the page view count rather than a time.
        assertEquals("浏览量：120", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        View video = item(withText(list, "视频：如何上传施工进度"));
        assertEquals("视频问答", ((TextView) video.findViewById(R.id.tv_ask_type)).getText().toString());

        click(first);
        QuestionAndAnswerDetailActivity answer = next(questions, QuestionAndAnswerDetailActivity.class);
        // HTML as it is, in UTF-8: loadData would take it as URL-encoded
        assertEquals("<p>按城市标准扣除：北京20积分，上海30积分。</p>",
                shadowOf((WebView) answer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // Opening the question raises the count the list showed, 120, to 121 on the server.
        assertEquals(121, row("questions", "id", "1").getIntValue("pageView"));
        click(video);
        QuestionAndAnswerDetailActivity film = next(questions, QuestionAndAnswerDetailActivity.class);
        // A video answer loads a URL built from the server address and the file's path.
        assertEquals(server.address() + "upload/seed-howto.mp4", shadowOf((WebView) film.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theAgreementAndTheNotesShowTheServersText() {
        // The agreement is reached before signing in, through the register screen.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.ll_xieyi);
        SafeguardNoteActivity agreement = next(register, SafeguardNoteActivity.class);
        assertEquals("协议", text(agreement, R.id.tv_title));
        // Waits until the server's agreement text has been put on screen.
        waitUntil("agreement", () -> text(agreement, R.id.tv_remark).contains("师傅应提供真实信息；抢单所得业主信息不得外泄。"));

        MainActivity main = signIn();
        click(main, R.id.ll_tab_04);
        // ll_tab5_item6 opens the join screen, whose rule link shows the same note screen under
        // another title.
        click(page(main, Tab4Fragment.class).findViewById(R.id.ll_tab5_item6));
        RecommendTeacherActivity join = next(main, RecommendTeacherActivity.class);
        click(join, R.id.tv_exit_rule);
        SafeguardNoteActivity notes = next(join, SafeguardNoteActivity.class);
        assertEquals("说明", text(notes, R.id.tv_title));
        waitUntil("notes", () -> text(notes, R.id.tv_remark).contains("加入满30天且无投诉，可申请退还加盟费。"));
    }
}
