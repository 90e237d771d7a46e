package app.flashlight;

import android.content.Context;

/**
 * Whether the Telegram session is ready: the flag "tdlib_authorized" in "mi_circuito", which the
 * sync of provinces other than La Habana also reads.
 */
public final class TelegramAuth {

    private TelegramAuth() {
    }

    public static boolean isAuthorized(Context context) {
        return context.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).getBoolean("tdlib_authorized", false);
    }

    public static boolean isConnected(Context context) {
        return isAuthorized(context);
    }

    /** The QR code of datos on a 512×512 grid. */
    public static MatrizQr generarMatriz(String datos) throws com.google.zxing.WriterException {
        return new MatrizQr(new com.google.zxing.qrcode.QRCodeWriter().encode(datos, com.google.zxing.BarcodeFormat.QR_CODE,
                512, 512, java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8")));
    }
}
