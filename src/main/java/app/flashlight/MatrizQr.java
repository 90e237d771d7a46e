package app.flashlight;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

/** A QR code's modules, row after row, 32 to an int (bit x & 31 of word x >> 5), as HerramientaActivity reads them. */
public final class MatrizQr {
    public final int[] bits;
    public final int palabrasPorFila;

    public MatrizQr(BitMatrix matriz) {
        this.palabrasPorFila = matriz.getRowSize();
        this.bits = new int[palabrasPorFila * matriz.getHeight()];
        BitArray fila = new BitArray(matriz.getWidth());
        for (int y = 0; y < matriz.getHeight(); y++) {
            fila = matriz.getRow(y, fila);
            System.arraycopy(fila.getBitArray(), 0, bits, y * palabrasPorFila, palabrasPorFila);
        }
    }
}
