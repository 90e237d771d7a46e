// In-process stand-in for TDLib's Client, written for this project (Donde Hay Luz). It answers the
// requests the app sends from a local data folder (the databaseDirectory of SetTdlibParameters,
// seeded from stubs/tdlib/data or the folder named by -Dtdlib.stub.data) instead of Telegram's
// servers. Results and updates arrive on a background thread, one at a time. See README.md.
package org.drinkless.tdlib;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Client {
    public interface ResultHandler { void onResult(TdApi.Object object); }

    public interface ExceptionHandler { void onException(Throwable e); }

    /** System property naming a sample data folder to seed an empty database directory from. */
    public static final String DATA_PROPERTY = "tdlib.stub.data";

    private final ResultHandler updateHandler;
    private final ExceptionHandler updateExceptionHandler, defaultExceptionHandler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tdlib-stand-in");
        t.setDaemon(true);
        return t;
    });
    // Touched only on the worker thread.
    private TdApi.AuthorizationState state = new TdApi.AuthorizationStateWaitTdlibParameters();
    private File dir;
    private Properties account = new Properties();
    private final Map<Long, Properties> chats = new HashMap<>();
    // As in TDLib, the instance sends no update until its first request.
    private final AtomicBoolean started = new AtomicBoolean();

    private Client(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler, ExceptionHandler defaultExceptionHandler) {
        this.updateHandler = updateHandler;
        this.updateExceptionHandler = updateExceptionHandler;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    public static Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler, ExceptionHandler defaultExceptionHandler) {
        return new Client(updateHandler, updateExceptionHandler, defaultExceptionHandler);
    }

    /** Queues the request; its answer (the result or a TdApi.Error) goes to resultHandler, which may be null. */
    public void send(TdApi.Function query, ResultHandler resultHandler) {
        try {
            if (started.compareAndSet(false, true)) worker.execute(() -> update(state));
            worker.execute(() -> {
                TdApi.Object result;
                try {
                    result = handle(query);
                } catch (IOException | RuntimeException e) {
                    result = new TdApi.Error(500, String.valueOf(e));
                }
                deliver(resultHandler, result, defaultExceptionHandler);
            });
        } catch (RejectedExecutionException closed) {
            Thread t = new Thread(() -> deliver(resultHandler, new TdApi.Error(500, "Request aborted"), defaultExceptionHandler));
            t.setDaemon(true);
            t.start();
        }
    }

    private static void deliver(ResultHandler handler, TdApi.Object object, ExceptionHandler onError) {
        if (handler == null) return;
        try {
            handler.onResult(object);
        } catch (Throwable e) {
            if (onError != null) onError.onException(e);
        }
    }

    /**
     * Only authorization state updates are ever sent. TDLib also sends updates such as
     * updateNewChat and updateNewMessage, and it sends updateNewChat before a chat's id reaches
     * the app.
     */
    private void update(TdApi.AuthorizationState next) {
        state = next;
        deliver(updateHandler, new TdApi.UpdateAuthorizationState(next), updateExceptionHandler);
        if (next instanceof TdApi.AuthorizationStateClosed) worker.shutdown(); // queued requests still run
    }

    private static TdApi.Error error(int code, String message) { return new TdApi.Error(code, message); }

    private TdApi.Object handle(TdApi.Function f) throws IOException {
        if (f instanceof TdApi.GetAuthorizationState) return state;
        if (f instanceof TdApi.Destroy) {
            if (dir != null) {
                File[] files = dir.listFiles();
                for (File file : files == null ? new File[0] : files) {
                    // Only the .properties files are deleted, not the whole folder; TDLib's
                    // destroy removes all local data.
                    if (file.getName().endsWith(".properties")) Files.delete(file.toPath());
                }
            }
            chats.clear();
            if (!(state instanceof TdApi.AuthorizationStateClosed)) update(new TdApi.AuthorizationStateClosed());
            return new TdApi.Ok();
        }
        if (state instanceof TdApi.AuthorizationStateClosed) return error(500, "Request aborted");
        if (f instanceof TdApi.Close) {
            // Closed follows at once; TDLib passes through authorizationStateClosing first.
            update(new TdApi.AuthorizationStateClosed());
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.SetTdlibParameters) return setParameters((TdApi.SetTdlibParameters) f);
        if (f instanceof TdApi.SetAuthenticationPhoneNumber) {
            if (!(state instanceof TdApi.AuthorizationStateWaitPhoneNumber || state instanceof TdApi.AuthorizationStateWaitCode
                    || state instanceof TdApi.AuthorizationStateWaitPassword)) {
                return error(400, "Call to setAuthenticationPhoneNumber unexpected");
            }
            String phone = ((TdApi.SetAuthenticationPhoneNumber) f).phoneNumber;
            if (phone == null || digits(phone).isEmpty()) return error(400, "PHONE_NUMBER_INVALID");
            // An unknown number is refused here; TDLib would send a code and then ask for
            // registration.
            if (!digits(phone).equals(digits(account.getProperty("phone", "")))) return error(400, "PHONE_NUMBER_UNOCCUPIED");
            update(new TdApi.AuthorizationStateWaitCode());
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.CheckAuthenticationCode) {
            if (!(state instanceof TdApi.AuthorizationStateWaitCode)) return error(400, "Call to checkAuthenticationCode unexpected");
            String code = ((TdApi.CheckAuthenticationCode) f).code;
            if (code == null || !code.trim().equals(account.getProperty("code"))) return error(400, "PHONE_CODE_INVALID");
            if (!account.getProperty("password", "").isEmpty()) {
                update(new TdApi.AuthorizationStateWaitPassword());
            } else {
                authorized();
            }
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.CheckAuthenticationPassword) {
            if (!(state instanceof TdApi.AuthorizationStateWaitPassword)) return error(400, "Call to checkAuthenticationPassword unexpected");
            if (!account.getProperty("password", "").equals(((TdApi.CheckAuthenticationPassword) f).password)) {
                return error(400, "PASSWORD_HASH_INVALID");
            }
            authorized();
            return new TdApi.Ok();
        }
        if (!(state instanceof TdApi.AuthorizationStateReady)) return error(401, "Unauthorized");
        if (f instanceof TdApi.LogOut) {
            update(new TdApi.AuthorizationStateLoggingOut());
            Files.deleteIfExists(new File(dir, "session.properties").toPath());
            // Logging out goes straight to Closed, skipping the Closing state that TDLib reports
            // in between.
            update(new TdApi.AuthorizationStateClosed());
            return new TdApi.Ok();
        }
        return chatRequest(f);
    }

    private TdApi.Object setParameters(TdApi.SetTdlibParameters p) throws IOException {
        if (!(state instanceof TdApi.AuthorizationStateWaitTdlibParameters)) return error(400, "Unexpected setTdlibParameters");
        // Only databaseDirectory is read; TDLib also checks the other parameters, such as the API
        // id and hash.
        if (p.databaseDirectory == null || p.databaseDirectory.isEmpty()) return error(400, "Database directory must be specified");
        dir = new File(p.databaseDirectory);
        if (!dir.isDirectory() && !dir.mkdirs()) return error(400, "Can't create database directory " + dir);
        if (!new File(dir, "account.properties").isFile()) seed();
        account = load(new File(dir, "account.properties"));
        File[] files = dir.listFiles((d, name) -> name.startsWith("chat_") && name.endsWith(".properties"));
        for (File file : files == null ? new File[0] : files) {
            Properties chat = load(file);
            chats.put(Long.parseLong(chat.getProperty("id")), chat);
        }
        boolean session = new File(dir, "session.properties").isFile()
                && digits(load(new File(dir, "session.properties")).getProperty("phone", "")).equals(digits(account.getProperty("phone", "")));
        update(session ? new TdApi.AuthorizationStateReady() : new TdApi.AuthorizationStateWaitPhoneNumber());
        return new TdApi.Ok();
    }

    /** Copies the sample data into the empty database directory (nothing when no sample folder is found). */
    private void seed() throws IOException {
        List<File> candidates = new ArrayList<>();
        if (System.getProperty(DATA_PROPERTY) != null) candidates.add(new File(System.getProperty(DATA_PROPERTY)));
        for (String base : new String[] {System.getProperty("basedir"), System.getProperty("user.dir")}) {
            if (base != null) candidates.add(new File(base, "stubs/tdlib/data"));
        }
        for (File source : candidates) {
            File[] files = source.listFiles((d, name) -> name.endsWith(".properties"));
            if (files == null) continue;
            for (File file : files) Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
            return;
        }
    }

    private void authorized() throws IOException {
        Properties session = new Properties();
        session.setProperty("phone", account.getProperty("phone", ""));
        save(session, new File(dir, "session.properties"));
        update(new TdApi.AuthorizationStateReady());
    }

    private TdApi.Object chatRequest(TdApi.Function f) throws IOException {
        if (f instanceof TdApi.SearchPublicChat) {
            String name = String.valueOf(((TdApi.SearchPublicChat) f).username).replaceFirst("^@", "");
            for (Properties chat : chats.values()) {
                if (name.equalsIgnoreCase(chat.getProperty("username"))) return toChat(chat);
            }
            return error(400, "USERNAME_NOT_OCCUPIED");
        }
        if (f instanceof TdApi.JoinChatByInviteLink) {
            String link = ((TdApi.JoinChatByInviteLink) f).inviteLink;
            for (Properties chat : chats.values()) {
                if (link != null && link.equals(chat.getProperty("inviteLink"))) {
                    setMember(chat, true);
                    return toChat(chat);
                }
            }
            return error(400, "INVITE_HASH_INVALID");
        }
        long chatId = f instanceof TdApi.GetChat ? ((TdApi.GetChat) f).chatId
                : f instanceof TdApi.JoinChat ? ((TdApi.JoinChat) f).chatId
                : f instanceof TdApi.LeaveChat ? ((TdApi.LeaveChat) f).chatId
                : f instanceof TdApi.GetChatHistory ? ((TdApi.GetChatHistory) f).chatId
                : f instanceof TdApi.SendMessage ? ((TdApi.SendMessage) f).chatId : 0;
        Properties chat = chats.get(chatId);
        if (chatId == 0) return error(400, "Unsupported request " + f.getClass().getSimpleName());
        if (chat == null) return error(400, "CHAT_NOT_FOUND");
        boolean member = Boolean.parseBoolean(chat.getProperty("member"));
        String type = chat.getProperty("type", "group");
        // Non-members get CHAT_NOT_FOUND here, while TDLib returns any chat it already knows, for
        // instance one found by searchPublicChat.
        if (f instanceof TdApi.GetChat) return member ? toChat(chat) : error(400, "CHAT_NOT_FOUND");
        if (f instanceof TdApi.JoinChat) {
            setMember(chat, true);
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.LeaveChat) {
            if (!member) return error(400, "USER_NOT_PARTICIPANT");
            setMember(chat, false);
            return new TdApi.Ok();
        }
        if (f instanceof TdApi.GetChatHistory) {
            TdApi.GetChatHistory h = (TdApi.GetChatHistory) f;
            if (type.equals("group") && !member) return error(400, "CHAT_NOT_FOUND");
            if (h.limit <= 0 || h.offset > 0) return error(400, "Parameter limit must be positive and offset not positive");
            List<Long> ids = new ArrayList<>(messageIds(chat).descendingSet());
            int start = 0;
            while (h.fromMessageId != 0 && start < ids.size() && ids.get(start) >= h.fromMessageId) start++;
            start = Math.max(0, start + h.offset);
            int end = Math.min(ids.size(), start + Math.min(h.limit, 100));
            TdApi.Message[] out = new TdApi.Message[Math.max(0, end - start)];
            for (int i = 0; i < out.length; i++) out[i] = toMessage(chat, ids.get(start + i));
            return new TdApi.Messages(ids.size(), out);
        }
        TdApi.SendMessage s = (TdApi.SendMessage) f;
        if (type.equals("channel") || type.equals("group") && !member) return error(403, "CHAT_WRITE_FORBIDDEN");
        if (!(s.inputMessageContent instanceof TdApi.InputMessageText)) return error(400, "MESSAGE_EMPTY");
        TdApi.FormattedText text = ((TdApi.InputMessageText) s.inputMessageContent).text;
        if (text == null || text.text == null || text.text.trim().isEmpty()) return error(400, "MESSAGE_EMPTY");
        // Ids here run consecutively from 1; TDLib's message ids are not consecutive.
        long id = messageIds(chat).isEmpty() ? 1 : messageIds(chat).last() + 1;
        chat.setProperty("msg." + id, (System.currentTimeMillis() / 1000) + "|" + account.getProperty("userId", "1") + "|text|" + text.text);
        save(chat, chatFile(chatId));
        // The stored message comes back as already sent. TDLib returns a pending message and later
        // reports its final id in updateMessageSendSucceeded.
        return toMessage(chat, id);
    }

    private static TreeSet<Long> messageIds(Properties chat) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String key : chat.stringPropertyNames()) {
            if (key.startsWith("msg.")) ids.add(Long.parseLong(key.substring(4)));
        }
        return ids;
    }

    /** Stored as msg.ID=date|senderId|text-or-photo|text; a negative sender is a chat, a positive one a user. */
    private static TdApi.Message toMessage(Properties chat, long id) {
        String[] v = chat.getProperty("msg." + id).split("\\|", 4);
        long sender = Long.parseLong(v[1]);
        TdApi.FormattedText text = new TdApi.FormattedText(v[3], new TdApi.TextEntity[0]);
        return new TdApi.Message(id, Long.parseLong(chat.getProperty("id")),
                sender < 0 ? new TdApi.MessageSenderChat(sender) : new TdApi.MessageSenderUser(sender),
                Integer.parseInt(v[0]), v[2].equals("photo") ? new TdApi.MessagePhoto(text) : new TdApi.MessageText(text));
    }

    private static TdApi.Chat toChat(Properties chat) {
        return new TdApi.Chat(Long.parseLong(chat.getProperty("id")), chat.getProperty("title"));
    }

    private void setMember(Properties chat, boolean member) throws IOException {
        chat.setProperty("member", String.valueOf(member));
        save(chat, chatFile(Long.parseLong(chat.getProperty("id"))));
    }

    private File chatFile(long id) { return new File(dir, "chat_" + id + ".properties"); }

    private static String digits(String s) { return s.replaceAll("\\D", ""); }

    private static Properties load(File file) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private static void save(Properties p, File file) throws IOException {
        try (Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            p.store(w, "TDLib stand-in data");
        }
    }
}
