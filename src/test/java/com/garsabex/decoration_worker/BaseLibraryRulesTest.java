package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bravivio.android.base.ARecord;
import com.bravivio.android.base.activity.BravivioBaseActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.OKHttpUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioRecyclerView;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.entity.WorkTypeEntity;
import com.garsabex.decoration_worker.server.RequestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The base library's rules the app rests on: replies and failed requests, paging's end, events, records. */
public class BaseLibraryRulesTest extends AppTestBase {

    /** Keeps what the callback got, as "ok|msg|entity", and counts its calls off the main thread as 100. */
    private static class Got<T> extends SimpleHttpCallBack<T> {
        String text;
        int calls;

        @Override
        public void onCallBack(boolean ok, String msg, Object data) {
            // A call on the main thread adds 1 and any other adds 100. Two calls on main total 2,
            // and one off main makes at least 101.
            calls += Looper.myLooper() == Looper.getMainLooper() ? 1 : 100;
        }

        @Override
        public void onCallBackEntity(boolean ok, String msg, T entity) {
            calls += Looper.myLooper() == Looper.getMainLooper() ? 1 : 100;
            text = ok + "|" + msg + "|" + (entity == null ? null : show(entity));
        }

        String show(T entity) {
            return String.valueOf(entity);
        }
    }

    @Test
    public void repliesAreConvertedAndFailuresReachTheCallbackWithAReason() throws Exception {
        Got<UserEntity> login = new Got<UserEntity>() {
            @Override
            String show(UserEntity user) {
                return user.getWorkerCode();
            }
        };
        RequestServer.login(PHONE, PASSWORD, login);
        Got<UserEntity> refused = new Got<UserEntity>() {};
        // A wrong password must come back refused, with the server's reason.
        RequestServer.login(PHONE, "000000", refused);
        Got<List<WorkTypeEntity>> trades = new Got<List<WorkTypeEntity>>() {
            @Override
            String show(List<WorkTypeEntity> list) {
                return list.size() + " " + list.get(0).getScreenName();
            }
        };
        RequestServer.showCategory(trades);
        int closed;
        // Port 0 takes a free loopback port. The socket closes at the end of the try, so a request
        // to that port is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        Got<Object> unreachable = new Got<>();
        OKHttpUtils.getInstance().post("http://127.0.0.1:" + closed + "/interface/worker/doLogin", null, unreachable);
        Got<Object> missing = new Got<>();
        // An unknown path on a live server, to get a 404.
        OKHttpUtils.getInstance().post(server.address() + "interface/no/such", null, missing);
        // One settle waits for all five requests together.
        settle();

        assertEquals("true|登录成功|" + WORKER, login.text);
        assertEquals("false|密码错误|null", refused.text);
        assertEquals("true|获取成功|5 水电", trades.text);
        assertEquals("false|网络连接失败，请稍后重试|null", unreachable.text);
        assertEquals("false|服务器繁忙，请稍后重试（404）|null", missing.text);
        for (Got<?> got : Arrays.asList(login, refused, trades, unreachable, missing)) {
            // onCallBack and onCallBackEntity are each called once: 1 + 1.
            assertEquals("one call of each, on the main thread", 2, got.calls);
        }
    }

    @Test
    public void anEmptyPageEndsPaging() {
        Activity host = open(Activity.class);
        final List<Integer> asked = new ArrayList<>();
        BravivioRecyclerView<String> list = new BravivioRecyclerView<>(host, null);
        host.setContentView(list);
        list.setOnBravivioRecyclerDataListener(new OnBravivioRecyclerDataListener<String>() {
            @Override
            public void getData(int page, PageDataCallBack<String> callBack) {
                asked.add(page);
                // twelve rows: a full page, two rows, then nothing
                callBack.loadData(page, Collections.nCopies(page == 1 ? 10 : page == 2 ? 2 : 0, "row " + page));
            }

            @Override
            public int getItemViewLayout(String item, int position, int viewType) {
                return 0;
            }

            @Override
            public void onRenderView(String item, int position, int viewType, BravivioViewHolder holder) {
            }
        });
        settle();
        // Once the first page is in, a new layout pass and a second settle let the list ask for
        // the pages after it.
        list.requestLayout();
        settle();
        // A short page of 2 does not end paging; only the empty third one does: 10 + 2 + 0 = 12
        // rows.
        assertEquals(Arrays.asList(1, 2, 3), asked);
        assertEquals(12, list.getData().size());
    }

    /** A screen that keeps the actions of the Intent events it gets. */
    public static class Listening extends BravivioBaseActivity {
        final List<String> heard = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set after super.onCreate; only screens with it true get Intent events.
            isEvent = listens();
        }

        boolean listens() {
            return true;
        }

        @Override
        public void onDefaultEvent(String action, Intent intent) {
            heard.add(action + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
        }
    }

    public static class NotListening extends Listening {
        @Override
        boolean listens() {
            return false;
        }
    }

    @Test
    public void intentEventsReachOnlyScreensWithIsEvent() throws Exception {
        // Built outside open(), so closeScreens leaves it alone; the test destroys it itself.
        ActivityController<Listening> listening = Robolectric.buildActivity(Listening.class).setup();
        NotListening other = open(NotListening.class);
        // Posted from another thread, the event must still arrive on the main thread.
        Thread poster = new Thread(() -> EventBus.getDefault().post(new Intent().putExtra("EXTRA_DO_ACTION", "ping")));
        poster.start();
        poster.join();
        settle();
        assertEquals(Collections.singletonList("ping@main"), listening.get().heard);
        assertEquals(Collections.emptyList(), other.heard);

        listening.pause().stop().destroy();
        EventBus.getDefault().post(new Intent().putExtra("EXTRA_DO_ACTION", "pong"));
        settle();
        // After destroy, the "pong" event is not heard.
        assertEquals(1, listening.get().heard.size());
    }

    @Test
    public void theRememberedLoginSurvivesARestart() {
        signIn();
        // a new process: the record store is opened again from its file
        ARecord.init(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class);
        assertEquals(PHONE, text(login, R.id.et_phone));
        assertEquals(PASSWORD, text(login, R.id.et_pwd));
        // The login fields are refilled even though the "launch" record holds no phone.
        assertEquals("", ARecord.get("launch").getString("phone", ""));
    }
}
