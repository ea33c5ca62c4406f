package com.dortavel.nimim.chat.controller;

import android.content.Context;
import android.widget.AbsListView;
import android.view.View;
import android.widget.ListView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.nimim.chat.message.MessageItemFactory;
import com.dortavel.nimim.common.adapter.ItemAdapter;
import com.dortavel.nimim.common.adapter.ItemTypeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat page, oldest first.
 */
public class MessageListPanel {
    /** A time line is shown above a message sent five minutes or more after the one before. */
    private static final long TIME_GAP = 5 * 60 * 1000;
    private final ListView listView;
    private final List<IMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter;

    public MessageListPanel(Context context, ListView listView, ChatCallback.EventListener listener) {
        this.listView = listView;
        adapter = new MessageAdapter(context, messages, listener);
        listView.setAdapter(adapter);
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                adapter.recycleView(view);
            }
        });
    }

    public List<IMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<IMMessage> list) {
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void addMessage(IMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
    }

    public void removeMessage(IMMessage message) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).isTheSame(message)) {
                messages.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the given state of a message that is already in the list in its place.
     */
    public void updateMessage(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(message)) {
                messages.set(i, message);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public boolean contains(IMMessage message) {
        for (IMMessage m : messages) {
            if (m.isTheSame(message)) return true;
        }
        return false;
    }

    public void scrollToBottom() {
        listView.setSelection(adapter.getCount() - 1);
    }

    private static class MessageAdapter extends ItemAdapter<IMMessage> implements ChatCallback {
        private final EventListener listener;

        MessageAdapter(Context context, final List<IMMessage> messages, EventListener listener) {
            super(context, messages, new ItemTypeProvider() {
                @Override
                public Class<?> getItemClass(int position) {
                    return MessageItemFactory.getItemClass(messages.get(position));
                }

                @Override
                public int getTypeCount() {
                    return MessageItemFactory.getItemTypeCount();
                }

                @Override
                public boolean isEnabled(int position) {
                    return false;
                }
            });
            this.listener = listener;
        }

        @Override
        public EventListener getEventListener() {
            return listener;
        }

        @Override
        public boolean needShowTime(IMMessage message) {
            List<IMMessage> items = getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isTheSame(message)) {
                    return i == 0 || message.getTime() - items.get(i - 1).getTime() >= TIME_GAP;
                }
            }
            return true;
        }
    }
}
