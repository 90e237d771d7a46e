/*
 * Chained as the result handler of an earlier TDLib request. Whatever that request returns, it
 * sends the report text as a plain message to the chat given at construction. The reply then goes
 * to an OperatorSendResultHandler for the same operator and position. Its own result argument has
 * no effect on what is sent.
 */
package app.reporte;

import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;
import com.jaldaren.app.util.Checks;

import java.util.List;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

/**
 * When the previous request completes, sends the report text to the stored
 * operator chat.
 */
public final class SendMessageResultHandler implements Client.ResultHandler {

    /**
     * Typed as TdApi.Object but cast to TdApi.Chat in onResult, so any other type throws
     * ClassCastException there.
     */
    public final TdApi.Object chat;
    public final String mensaje;
    public final Client client;
    public final String operatorUsername;
    public final ReporteAveriaActivity activity;
    public final int position;

    public SendMessageResultHandler(int position, ReporteAveriaActivity reporteAveriaActivity, String mensaje, String operatorUsername, Client client, TdApi.Object chat) {
        this.chat = chat;
        this.mensaje = mensaje;
        this.client = client;
        this.operatorUsername = operatorUsername;
        this.activity = reporteAveriaActivity;
        this.position = position;
    }

    @Override
    public final void onResult(TdApi.Object object) {
        List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
        String mensaje = this.mensaje;
        Checks.checkNotNullParameter(mensaje, "$mensaje");
        Client client = this.client;
        Checks.checkNotNullParameter(client, "$client");
        String operatorUsername = this.operatorUsername;
        Checks.checkNotNullParameter(operatorUsername, "$operatorUsername");
        ReporteAveriaActivity reporteAveriaActivity = this.activity;
        Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");

        TdApi.SendMessage sendMessage = new TdApi.SendMessage();
        sendMessage.chatId = ((TdApi.Chat) this.chat).id;
        TdApi.InputMessageText inputMessageText = new TdApi.InputMessageText();
        // Null entities send the text without formatting. clearDraft asks TDLib to delete the
        // chat's draft when the message goes out.
        inputMessageText.text = new TdApi.FormattedText(mensaje, null);
        inputMessageText.clearDraft = true;
        sendMessage.inputMessageContent = inputMessageText;
        // The operator name and position go along so the reply can be logged and counted for this
        // operator.
        client.send(sendMessage, new OperatorSendResultHandler(operatorUsername, reporteAveriaActivity, this.position));
    }
}
