// In-process stand-in for TDLib's TdApi, written for this project (Donde Hay Luz). It declares only
// the types, fields and constructors the app uses; Client.java answers the requests from a local
// data folder. Not Telegram's code and it talks to no server.
package org.drinkless.tdlib;

public class TdApi {
    private TdApi() {}

    /**
     * Unlike TDLib's TdApi.Object, this base declares no getConstructor(), and none of the classes
     * here carry a CONSTRUCTOR id, so callers cannot dispatch on constructor numbers as they can
     * with the library.
     */
    public abstract static class Object {
        @Override public String toString() { return getClass().getSimpleName(); }
    }

    /** A request sent with Client.send. */
    public abstract static class Function extends Object {}

    public static class Error extends Object {
        public int code;
        public String message;
        public Error() {}
        public Error(int code, String message) { this.code = code; this.message = message; }
        @Override public String toString() { return "Error " + code + ": " + message; }
    }

    public static class Ok extends Object {}

    // ── Authorization states ──
    public abstract static class AuthorizationState extends Object {}
    public static class AuthorizationStateWaitTdlibParameters extends AuthorizationState {}
    public static class AuthorizationStateWaitPhoneNumber extends AuthorizationState {}
    public static class AuthorizationStateWaitCode extends AuthorizationState {}
    public static class AuthorizationStateWaitPassword extends AuthorizationState {}
    public static class AuthorizationStateWaitOtherDeviceConfirmation extends AuthorizationState {}
    public static class AuthorizationStateReady extends AuthorizationState {}
    public static class AuthorizationStateLoggingOut extends AuthorizationState {}
    public static class AuthorizationStateClosed extends AuthorizationState {}

    public abstract static class Update extends Object {}

    public static class UpdateAuthorizationState extends Update {
        public AuthorizationState authorizationState;
        public UpdateAuthorizationState() {}
        public UpdateAuthorizationState(AuthorizationState authorizationState) { this.authorizationState = authorizationState; }
    }

    // ── Chats and messages ──
    public static class Chat extends Object {
        /**
         * TDLib's Chat also has type, photo, permissions, last message and many other fields; this
         * stub keeps only id and title, so code that reads any other field will not compile
         * against it.
         */
        public long id;
        public String title;
        public Chat() {}
        public Chat(long id, String title) { this.id = id; this.title = title; }
    }

    public static class Messages extends Object {
        public int totalCount;
        public Message[] messages;
        public Messages() {}
        public Messages(int totalCount, Message[] messages) { this.totalCount = totalCount; this.messages = messages; }
    }

    public static class Message extends Object {
        /**
         * TDLib's Message also has fields such as edit date, reply and interaction info; only
         * these five exist here.
         */
        public long id;
        public long chatId;
        public MessageSender senderId;
        /** Unix time in seconds. */
        public int date;
        public MessageContent content;
        public Message() {}
        public Message(long id, long chatId, MessageSender senderId, int date, MessageContent content) {
            this.id = id; this.chatId = chatId; this.senderId = senderId; this.date = date; this.content = content;
        }
    }

    public abstract static class MessageSender extends Object {}

    public static class MessageSenderUser extends MessageSender {
        public long userId;
        public MessageSenderUser() {}
        public MessageSenderUser(long userId) { this.userId = userId; }
        @Override public String toString() { return "user" + userId; }
    }

    public static class MessageSenderChat extends MessageSender {
        public long chatId;
        public MessageSenderChat() {}
        public MessageSenderChat(long chatId) { this.chatId = chatId; }
        @Override public String toString() { return "chat" + chatId; }
    }

    public abstract static class MessageContent extends Object {}

    public static class MessageText extends MessageContent {
        public FormattedText text;
        public MessageText() {}
        public MessageText(FormattedText text) { this.text = text; }
    }

    /** Photo message; the stand-in keeps only the caption. */
    public static class MessagePhoto extends MessageContent {
        public FormattedText caption;
        public MessagePhoto() {}
        public MessagePhoto(FormattedText caption) { this.caption = caption; }
    }

    public static class FormattedText extends Object {
        public String text;
        public TextEntity[] entities;
        public FormattedText() {}
        public FormattedText(String text, TextEntity[] entities) { this.text = text; this.entities = entities; }
    }

    /** Formatting of a piece of text; the app always passes none. */
    public static class TextEntity extends Object {}

    public abstract static class InputMessageContent extends Object {}

    public static class InputMessageText extends InputMessageContent {
        public FormattedText text;
        public boolean clearDraft;
        public InputMessageText() {}
        public InputMessageText(FormattedText text, boolean clearDraft) { this.text = text; this.clearDraft = clearDraft; }
    }

    /** Options for sending the login code; ignored by the stand-in. */
    public static class PhoneNumberAuthenticationSettings extends Object {}

    // ── Requests ──
    public static class SetTdlibParameters extends Function {
        /**
         * Unlike TDLib's request, this class has no constructor that takes its parameters, so
         * callers must set each field after the default constructor.
         */
        public String databaseDirectory;
        public int apiId;
        public String apiHash;
        public boolean useMessageDatabase;
        public boolean useSecretChats;
        public String systemLanguageCode;
        public String deviceModel;
        public String applicationVersion;
    }

    public static class GetAuthorizationState extends Function {}

    public static class SetAuthenticationPhoneNumber extends Function {
        public String phoneNumber;
        public PhoneNumberAuthenticationSettings settings;
        public SetAuthenticationPhoneNumber() {}
        public SetAuthenticationPhoneNumber(String phoneNumber, PhoneNumberAuthenticationSettings settings) { this.phoneNumber = phoneNumber; this.settings = settings; }
    }

    public static class CheckAuthenticationCode extends Function {
        public String code;
        public CheckAuthenticationCode() {}
        public CheckAuthenticationCode(String code) { this.code = code; }
    }

    public static class CheckAuthenticationPassword extends Function {
        public String password;
        public CheckAuthenticationPassword() {}
        public CheckAuthenticationPassword(String password) { this.password = password; }
    }

    public static class LogOut extends Function {}
    public static class Close extends Function {}
    public static class Destroy extends Function {}

    public static class GetChat extends Function {
        public long chatId;
        public GetChat() {}
        public GetChat(long chatId) { this.chatId = chatId; }
    }

    public static class SearchPublicChat extends Function {
        public String username;
        public SearchPublicChat() {}
        public SearchPublicChat(String username) { this.username = username; }
    }

    public static class JoinChat extends Function {
        public long chatId;
        public JoinChat() {}
        public JoinChat(long chatId) { this.chatId = chatId; }
    }

    public static class JoinChatByInviteLink extends Function {
        public String inviteLink;
        public JoinChatByInviteLink() {}
        public JoinChatByInviteLink(String inviteLink) { this.inviteLink = inviteLink; }
    }

    public static class LeaveChat extends Function {
        public long chatId;
        public LeaveChat() {}
        public LeaveChat(long chatId) { this.chatId = chatId; }
    }

    public static class GetChatHistory extends Function {
        public long chatId;
        /** 0 = start from the newest message; otherwise messages older than this one. */
        public long fromMessageId;
        /** 0, or negative to also return that many newer messages. */
        public int offset;
        public int limit;
        public boolean onlyLocal;
        public GetChatHistory() {}
        public GetChatHistory(long chatId, long fromMessageId, int offset, int limit, boolean onlyLocal) {
            this.chatId = chatId; this.fromMessageId = fromMessageId; this.offset = offset; this.limit = limit; this.onlyLocal = onlyLocal;
        }
    }

    public static class SendMessage extends Function {
        public long chatId;
        public InputMessageContent inputMessageContent;
        public SendMessage() {}
        public SendMessage(long chatId, InputMessageContent inputMessageContent) { this.chatId = chatId; this.inputMessageContent = inputMessageContent; }
    }
}
