/*
 * Shows the signed-in user's chat conversations from the Hyphenate client, newest first, and keeps
 * the list current while the fragment is alive. getData builds one ConversationEntity per
 * conversation that has a last message, sorts the list and indexes it in mapConversation by
 * conversation id. Rows without peer details trigger getUserTargetEntity, which fetches the
 * profile, caches it in preferences and redraws the matching row. The message listener raises
 * system notifications for incoming messages and calls refresh, which reloads the list and posts
 * the total unread count on EventBus. conversatonId is set when a chat is opened and cleared in
 * onResume, and the listener reads it to decide which senders to notify about.
 */
package com.garsabex.decoration_worker.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.fragment.BravivioBaseFragment;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.DensityUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.bravivio.android.base.views.list.BravivioViewTypeEnum;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.tab3.ChatActivity;
import com.garsabex.decoration_worker.entity.ConversationEntity;
import com.garsabex.decoration_worker.entity.TargetEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.NotificationUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSharedPrefenUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 会话列表
 */
public class ChatMsgFragment extends BravivioBaseFragment implements OnBravivioRecyclerDataListener<ConversationEntity> {
    private static final String TAG = Tab3Fragment.class.getSimpleName();
    private BravivioSwipeRefreshRecyclerView<ConversationEntity> recyclerView;
    /**
     * Index from conversation id to the entity shown in its row; getUserTargetEntity uses it to
     * find the row to update when a profile arrives. Entries are added or replaced on each load
     * and never removed here.
     */
    private LinkedHashMap<String, ConversationEntity> mapConversation = new LinkedHashMap<>();
    /**
     * Id of the conversation last opened from this list, or null while the list itself is showing;
     * set by a row click and cleared in onResume.
     */
    private String conversatonId;
    /**
     * Holds only the most recently created notifier, so a "closeNotifications" event clears
     * through that instance alone.
     */
    private NotificationUtils notificationUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_msg, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        recyclerView = getView(R.id.recyclerView);
    }

    private void initData() {
        recyclerView.setNoData("暂无会话信息");
        recyclerView.addItemDecoration(new ConversationItemDecoration());
        // The listener is registered here and removed in onDestroyView, as the view it refreshes
        // is made and dropped. Both must stay paired, or the listener keeps pointing at this
        // fragment after it is gone.
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);
    }

    private void initListener() {
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public int getItemViewLayout(ConversationEntity obj, int position, int viewType) {
        return R.layout.item_conversation_list;
    }

    @Override
    public void getData(int page, PageDataCallBack<ConversationEntity> pageDataCallBack) {
        //获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        //判断会话条数
        if (conversations.size() == 0) {
            // With no conversations the adapter is only told loading finished, so it can show the
            // "no data" text set in initData.
            pageDataCallBack.loadDone();
        } else {
            ArrayList<ConversationEntity> listDatas = new ArrayList<>();
            for (EMConversation emConversation : conversations.values()) {
                ConversationEntity conversationEntity = new ConversationEntity();
                conversationEntity.setUnReadCount(emConversation.getUnreadMsgCount());
                conversationEntity.setConversationId(emConversation.conversationId());
                // Conversations with no last message are left out of both the list and
                // mapConversation, since rendering and sorting read that message.
                if (emConversation.getLastMessage() != null) {
                    conversationEntity.setTime(DateUtils.getTimestampString(new Date(emConversation.getLastMessage().getMsgTime())));
                    conversationEntity.setLastMessage(emConversation.getLastMessage());
                    Log.e(TAG, "id: " + emConversation.conversationId());
                    // Raw millisecond time of the last message, kept next to the formatted string
                    // so sortConversation can compare numbers.
                    conversationEntity.setLastTime(emConversation.getLastMessage().getMsgTime());
                    listDatas.add(conversationEntity);
                    // Reloading puts a fresh entity under the same id, replacing the old one, so
                    // an already fetched TargetEntity is lost and fetched again on render.
                    mapConversation.put(emConversation.conversationId(), conversationEntity);

                }
            }
            //对集合处理，按照时间顺序进行排序
            sortConversation(listDatas);
            // The whole list goes out as page 1 whatever page was asked for, because every
            // conversation is read in one pass.
            pageDataCallBack.loadData(1, listDatas, true);
        }
    }

    //对数据进行排序
    private void sortConversation(ArrayList<ConversationEntity> listDatas) {
        // Orders by lastTime descending: for times 2000 and 1000, compare returns -1, so the 2000
        // entry comes first and the newest conversation is at the top.
        Collections.sort(listDatas, new Comparator<ConversationEntity>() {
            @Override
            public int compare(ConversationEntity lhs, ConversationEntity rhs) {
                if (lhs.getLastTime() > rhs.getLastTime()) {
                    return -1;
                } else if (lhs.getLastTime() == rhs.getLastTime()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public void onRenderView(ConversationEntity obj, int position, int viewType, BravivioViewHolder viewHolder) {
        // Each time a row is drawn without peer details a request is sent, so until a reply lands,
        // every redraw of that row fetches again.
        if (obj.getTargetEntity() == null) {
            //通过接口获取对方个人信息，，并且保存下来，便于下次进行展示，以及聊天界面调用．拉取下来的是这个人的个人信息，对方个人信息
            getUserTargetEntity(obj.getConversationId());
        }
        viewHolder.setTextView(R.id.tv_time, obj.getTime());
        TextView tvText = viewHolder.getView(R.id.tv_text);
        EMMessage emMessage = obj.getLastMessage();
        //根据消息的类型代表的整型进行判断
        if (emMessage.getType() == EMMessage.Type.TXT) {
            // Text messages are turned into a digest and emoji codes are swapped for images, which
            // is why the text is set as a Spannable.
            Spannable spannableString = EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(emMessage, getContext()));
            tvText.setText(spannableString, TextView.BufferType.SPANNABLE);

        } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
            tvText.setText("[图片]");
        } else if (emMessage.getType() == EMMessage.Type.VOICE) {
            tvText.setText("[语音]");
        } else {
            tvText.setText("");
        }
        // A zero count hides the badge; GONE also undoes a VISIBLE left on a recycled row.
        if (obj.getUnReadCount() > 0) {
            viewHolder.setVisibility(R.id.unread_msg_number, View.VISIBLE);
            viewHolder.setTextView(R.id.unread_msg_number, obj.getUnReadCount());
        } else {
            viewHolder.setVisibility(R.id.unread_msg_number, View.GONE);
        }
        // The else branch resets avatar and name, so a recycled row never shows another peer's
        // details before its own profile arrives.
        if (obj.getTargetEntity() != null) {
            viewHolder.displayImage(R.id.cir_head, obj.getTargetEntity().getIcon(), R.mipmap.icon_headdefault_me);
            viewHolder.setTextView(R.id.tv_name, obj.getTargetEntity().getNickname());
        } else {
            viewHolder.displayImage(R.id.cir_head, null, R.mipmap.icon_headdefault_me);
            viewHolder.setTextView(R.id.tv_name, "");
        }

        viewHolder.onClick(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation id is passed as "userId", which means a conversation id must
                // equal the other user's id. While that chat is open, its messages are not notified.
                conversatonId = obj.getConversationId();
                // Recording the id first lets onMessageReceived skip notifying for this peer until
                // onResume clears it.
                getActivity(ChatActivity.class)
                        .putExtra("userId", obj.getConversationId())
                        .startActivity();
            }
        });
    }

    /**
     * 获取对方的个人信息实体类并且保存下来
     * @param userId
     */
    private void getUserTargetEntity(String userId) {
        // The conversation id is sent as the user id, and the reply is matched back to a row by
        // its own userId field.
        RequestServer.forEaseUserInfo(userId, new SimpleHttpCallBack<String>() {
            @Override
            public void onCallBack(boolean success, String msg, Object obj) {
                super.onCallBack(success, msg, obj);
                if (success) {
                    TargetEntity targetEntity = JSON.parseObject(obj.toString(), TargetEntity.class);
                    String nickname = targetEntity.getNickname();
                    String headurl = targetEntity.getIcon();
                    String id = targetEntity.getUserId();
                    // Keys are the user id plus a suffix, e.g. id "u1" gives "u1headurl" and
                    // "u1nickname"; onMessageReceived reads the nickname key back for notification
                    // titles.
                    EaseSharedPrefenUtils.saveStringPreferences(getContext(), id + "headurl", headurl);
                    EaseSharedPrefenUtils.saveStringPreferences(getContext(), id + "nickname", nickname);
                    // A reply whose userId is not a known conversation id still updates the cache
                    // but changes no row.
                    if (mapConversation.containsKey(targetEntity.getUserId())) {
                        ConversationEntity conversationEntity = mapConversation.get(targetEntity.getUserId());
                        conversationEntity.setTargetEntity(targetEntity);
                        // Redraws just this entity's row, passing the ordinal of the data view
                        // type.
                        recyclerView.notifyItemChanged(conversationEntity, BravivioViewTypeEnum.DataView.ordinal());
                    }
                }
            }
        });
    }

    /**
     * Registered with the chat manager in initData; only onMessageReceived acts, the other
     * callbacks are left empty.
     */
    EMMessageListener emMessageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            String username = null;
            // Declared outside the loop; a message of a type not handled below has an empty body.
            String body = null;
            // Each message in the batch can raise its own notification; the list is refreshed once
            // after the loop.
            for (EMMessage message : messages) {
                username = message.getUserName();
                EMMessage.Type type = message.getType();
                if (type == EMMessage.Type.TXT) {
                    EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
                    body = messageBody.getMessage();

                } else if (type == EMMessage.Type.VOICE) {
                    body = "[语音]";
                } else if (type == EMMessage.Type.IMAGE) {
                    body = "[图片]";
                } else {
                    body = "";
                }
                // An empty id means no chat has been opened since the last onResume, so every
                // sender is notified.
                if (StringUtils.isEmpty(conversatonId)) {
                    String nick = EaseSharedPrefenUtils.getStringPreferences(context, username + "nickname", "");
                    // A new notifier is made for each notification and replaces the field, which
                    // later clears notifications through it.
                    notificationUtils = new NotificationUtils(getContext());
                    notificationUtils.showNotification(nick, body, username);

                } else {
                    //开启聊天界面如果收到这个人的信息就根本不显示通知
                    if (!conversatonId.equals(username)) {
                        // Only senders other than the opened conversation are notified, using the
                        // nickname cached by getUserTargetEntity or "" when none is stored.
                        String nick = EaseSharedPrefenUtils.getStringPreferences(context, username + "nickname", "");
                        notificationUtils = new NotificationUtils(getContext());
                        notificationUtils.showNotification(nick, body, username);

                    }
                }

            }
            // Reloads from the client's local conversations, so new messages, unread counts and
            // order show without a pull to refresh.
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    public class ConversationItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves a 2dp gap under each row, converted to pixels for the screen density.
            outRect.bottom = DensityUtils.dip2px(2);
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Reloading page 1 runs getData again, which rebuilds and re-sorts every conversation.
        recyclerView.loadData(1);
        // Sent after each reload so listeners see the same unread total as the list.
        sendUnreadTopCount();
    }

    private void sendUnreadTopCount() {
        //获取未读的条数
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        //封装并发出去
        Intent intent = new Intent();
        // Subscribers tell this event apart by the "EXTRA_DO_ACTION" extra; "unReadCount" holds
        // the total over all conversations.
        intent.putExtra("EXTRA_DO_ACTION", "unReadAction");
        intent.putExtra("unReadCount", count);
        EventBus.getDefault().post(intent);
    }

    /**
     * 接收关闭通知的事件，并且清除通知栏
     *
     * @param action
     * @param attach
     */
    @Override
    public void onDefaultEvent(String action, Intent attach) {
        super.onDefaultEvent(action, attach);
        // Nothing happens if no notification was shown since this fragment was created, as the
        // notifier is still null.
        if ("closeNotifications".equals(action)) {
            if (notificationUtils != null) {
                notificationUtils.clearNotification();
            }
        }
    }

    /**
     * 返回本界面时重置当前会话并刷新
     */

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a chat clears the open conversation so all senders notify again, and
        // refresh picks up counts the chat marked read.
        conversatonId = null;
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same listener instance added in initData, so it no longer refreshes a view
        // that is gone.
        EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
        EventBus.getDefault().unregister(this);
    }
}
