/*
 * Chooses the row class for a message. Text messages map directly to TextMessageItem, and other
 * messages are looked up by attachment class in a static registry. The lookup walks up parent
 * classes and interfaces and falls back to UnknownMessageItem.
 */
package com.dortavel.nimim.chat.message;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class MessageItemFactory {

	/**
	 * Keys are exact attachment classes; registering the same class again replaces its row class.
	 */
	private static HashMap<Class<? extends MsgAttachment>, Class<? extends BaseMessageItem>> attachmentItemMap = new HashMap<Class<? extends MsgAttachment>, Class<? extends BaseMessageItem>>();

	public static void registerItem(Class<? extends MsgAttachment> attachmentClass, Class<? extends BaseMessageItem> itemClass) {
		attachmentItemMap.put(attachmentClass, itemClass);
	}

	static {
		registerItem(ImageAttachment.class, PictureMessageItem.class);
		registerItem(AudioAttachment.class, AudioMessageItem.class);
		registerItem(NotificationAttachment.class, NotificationMessageItem.class);
	}

	/**
	 * 根据消息类型和其附属类型获取item
	 */
	public static Class<? extends BaseMessageItem> getItemClass(IMMessage message) {
		Class<? extends BaseMessageItem> itemClass = null;
		MsgTypeEnum type = message.getMsgType();

		// try built-in item
		if (type == MsgTypeEnum.text) {
			itemClass = TextMessageItem.class;
		} else {
			if (message.getAttachment() != null) {
				Class<? extends MsgAttachment> attachment = message.getAttachment().getClass();

				// Walks up the attachment's type tree until a registered class is found or
				// getParentAttachment returns null; e.g. a subclass of ImageAttachment resolves to
				// PictureMessageItem.
				do {
					if (attachment == null) {
						break;
					}

					// try customized attachment item
					itemClass = attachmentItemMap.get(attachment);

					// try parent class
					if (itemClass == null) {
						attachment = (Class<? extends MsgAttachment>) getParentAttachment(attachment);
					}
				} while (itemClass == null);
			}

			if (itemClass == null) {
				itemClass = UnknownMessageItem.class;
			}
		}

		return itemClass;
	}

	// 总的类型包括自定义和默认提供的类型
	public static int getItemTypeCount() {
		// Counts the registered row classes plus the two chosen outside the registry, text and
		// unknown; with the three static registrations this is 5.
		return attachmentItemMap.size() + 2;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends MsgAttachment> getParentAttachment(Class<? extends MsgAttachment> attachment) {
		// The superclass is used while it is still a MsgAttachment; otherwise the first directly
		// declared interface extending MsgAttachment is returned, and null ends the walk.
		Class<? extends MsgAttachment> parent = (Class<? extends MsgAttachment>) attachment.getSuperclass();
		if (parent == null || !MsgAttachment.class.isAssignableFrom(parent)) {
			for (Class<?> interClass : attachment.getInterfaces()) {
				if (MsgAttachment.class.isAssignableFrom(interClass)) {
					return (Class<MsgAttachment>) interClass;
				}
			}
			parent = null;
		}

		return parent;
	}
}
