/*
 * Holds one untyped target and implements several unrelated callback interfaces over it. Most
 * secondary constructors fix kind and what target holds, while the View constructor takes kind as
 * an argument. Each method casts target to the type it expects, so a wrapper serves only the
 * callbacks that match its constructor, and any other call throws ClassCastException. The font
 * methods share one path: findBestFontMatch picks the closest weight and italic match, the
 * typeface is built from a temporary file, and createFromFontFamilies records the family in the
 * map made by the kind 9 constructor. The ByteBuffer constructor makes the buffer big-endian for
 * skipBytes and readUnsignedInt.
 */
package app.compat

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.g1_2
import androidx.appcompat.widget.g4
import androidx.appcompat.widget.k4_2
import androidx.appcompat.widget.r2_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.profileinstaller.ProfileInstallReceiver
import app.grid.catalog.GridCatalog
import com.jaldaren.app.data.local.ReporteDao
import com.jaldaren.app.data.model.ReporteUsuario
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import k0.h2_2

/** Multi-role wrapper: [kind] selects which role the wrapped [target] plays. */
open class CompatWrapper(val kind: Int, var target: Any?) : r2_2, j.b0_2, j.m_2, g1_2, k0.v_2, k0.h_2, l0.a0_2, d1.d_2, i4.c0_2 {

    // Menu presenter callbacks
    final override fun a(menu: j.o_2, allMenusAreClosing: Boolean) {
        if (menu is j.i0_2) {
            menu.k().c(false)
        }
        val k = (target as androidx.appcompat.widget.n_2).k
        k?.a(menu, allMenusAreClosing)
    }
    final override fun b(subMenu: j.o_2): Boolean {
        val presenter = target as androidx.appcompat.widget.n_2
        if (subMenu === presenter.i) return false
        presenter.E = (subMenu as j.i0_2).A.a
        val k = presenter.k
        return k?.b(subMenu) ?: false
    }

    // Relative padding from window insets
    final override fun c(view: View, insets: h2_2, padding: f1.w0_2): h2_2 {
        // Insets accumulate in place into the passed padding object. The bottom inset adds to d,
        // and the side insets go to a (start) and c (end) according to layout direction, where 1
        // is View.LAYOUT_DIRECTION_RTL. Example: left inset 24 and right 0 add 24 to a in LTR, but
        // add 24 to c in RTL. The insets are returned unconsumed.
        padding.d += insets.b()
        val isRtl = k0.i0_2.d(view) == 1
        val leftInset = insets.c()
        val rightInset = insets.d()
        padding.a += if (isRtl) rightInset else leftInset
        padding.c += if (isRtl) leftInset else rightInset
        k0.i0_2.k(view, padding.a, padding.b, padding.c, padding.d)
        return insets
    }

    companion object {
        /** Picks the font whose weight and italic flag are closest to the requested style. */
        @JvmStatic
        fun <T : Any> findBestFontMatch(fonts: Array<out T>, style: Int, extractor: u6.u_2): T? {
            // Bit 1 of style (Typeface.BOLD) targets weight 700, otherwise 400, and bit 2
            // (Typeface.ITALIC) requests italic. The score is twice the weight gap plus 1 for an
            // italic mismatch, so weight dominates: for a bold upright request, 700 italic scores
            // 1 and beats 600 upright at 200. Only a strictly lower score replaces the best, so
            // the first of tied fonts wins, and an empty array gives null.
            val targetWeight = if ((style and 1) == 0) 400 else 700
            val targetItalic = (style and 2) != 0
            var bestFont: T? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                // An extractor.a of 0 reads every element as h0.h_2 (fields c and d), and any
                // other value reads it as b0.g_2 (fields b and c). An element of the other type
                // throws ClassCastException.
                val extractorKind = extractor.a
                val weight = when (extractorKind) {
                    0 -> (font as h0.h_2).c
                    else -> (font as b0.g_2).b
                }
                val italic = when (extractorKind) {
                    0 -> (font as h0.h_2).d
                    else -> (font as b0.g_2).c
                }
                val score = Math.abs(weight - targetWeight) * 2 + (if (italic == targetItalic) 0 else 1)
                if (bestFont == null || bestScore > score) { bestFont = font; bestScore = score }
            }
            return bestFont
        }
    }

    // Menu hover handling
    final override fun i(menu: j.o_2, item: MenuItem) { (target as j.i_2).m.removeCallbacksAndMessages(menu) }
    /**
     * Clears every pending message, then posts a runnable 200 ms later for the entry after the one
     * whose b is this menu, or null if that entry is last. The menu is the message token, so i
     * above removes only this menu's pending runnable.
     */
    final override fun d(menu: j.o_2, item: j.q_2) {
        val host = target as j.i_2
        host.m.removeCallbacksAndMessages(null)
        val size = host.o.size
        var index = -1
        for (i in 0 until size) { if (menu === (host.o[i] as j.h_2).b) { index = i; break } }
        // A menu absent from the list schedules nothing, even though pending messages were already
        // cleared.
        if (index == -1) return
        val nextIndex = index + 1
        val nextInfo = if (nextIndex < host.o.size) host.o[nextIndex] as j.h_2 else null
        val runnable = j.g_2(this, nextInfo, item, menu, 0)
        host.m.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200L)
    }

    // AppBarLayout / CoordinatorLayout specific
    final override fun m(view: View, insets: h2_2): h2_2 {
        // Kind 7 wraps a CoordinatorLayout, and every other kind is treated as an AppBarLayout.
        when (kind) {
            7 -> {
                val cl = target as CoordinatorLayout
                if (!j0.b_2.a(cl.t, insets)) {
                    cl.t = insets
                    val hasInsets = insets.e() > 0
                    cl.u = hasInsets
                    // Drawing is skipped only when there is no positive inset and no background.
                    cl.setWillNotDraw(!hasInsets && cl.background == null)
                    val impl = insets.a
                    if (!impl.m()) {
                        val childCount = cl.childCount
                        for (i in 0 until childCount) {
                            val child = cl.getChildAt(i)
                            if (k0.h0_2.b(child) && (child.layoutParams as x.e_2).a != null && impl.m()) break
                        }
                    }
                    cl.requestLayout()
                }
                return insets
            }
            else -> {
                val abl = target as AppBarLayout
                val finalInsets = if (k0.h0_2.b(abl)) insets else null
                if (!j0.b_2.a(abl.m, finalInsets)) {
                    abl.m = finalInsets
                    // Drawing stays enabled only while A is non-null and the top inset is
                    // positive.
                    val willNotDraw = !(abl.A != null && abl.getTopInset() > 0)
                    abl.setWillNotDraw(willNotDraw)
                    abl.requestLayout()
                }
                return insets
            }
        }
    }

    // Profile installer callbacks
    override fun o(code: Int) {}
    override fun p(code: Int) {}
    final override fun k() { Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED") }
    /**
     * Forwards code and data to s5.f_2.b first, then sets the same code as the receiver's
     * broadcast result.
     */
    final override fun n(code: Int, data: Any?) { s5.f_2.b.n(code, data); (target as ProfileInstallReceiver).setResultCode(code) }

    // Drawer close / swipe dismiss accessibility actions
    final override fun h(view: View): Boolean {
        // Kind 16 wraps a DrawerLayout and closes the view only when DrawerLayout.n accepts it and
        // i(view) is not 2. Any other kind treats target as a SwipeDismissBehavior.
        if (kind == 16) {
            val dl = target as DrawerLayout
            if (DrawerLayout.n(view) && dl.i(view) != 2) {
                dl.c(view, true)
                return true
            }
            return false
        }
        val beh = target as SwipeDismissBehavior<*>
        if (!beh.w(view)) return false
        val isRtl = k0.i0_2.d(view) == 1
        val swipeDir = beh.k
        // The view slides a full width left when direction 0 meets RTL or direction 1 meets LTR,
        // and right otherwise. For example, width 300 with direction 0 in LTR gives an offset of
        // +300. Alpha 0 hides the view before h is called.
        val leftEdge = (swipeDir == 0 && isRtl) || (swipeDir == 1 && !isRtl)
        val width = view.width
        view.offsetLeftAndRight(if (leftEdge) -width else width)
        view.setAlpha(0.0f)
        beh.h?.a(view)
        return true
    }

    // ContentInfo accessors
    final override fun l(): ContentInfo = target as ContentInfo
    final override fun e(): ClipData = (target as ContentInfo).clip
    final override fun j(): Int = (target as ContentInfo).flags
    final override fun q(): Int = (target as ContentInfo).source

    /**
     * Kind 15 stores an object built from the URIs, and its class is chosen by whether the API
     * level is at least 25.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(15, if (Build.VERSION.SDK_INT >= 25) n0.f_2(contentUri, description, linkUri) else c2.v_2(contentUri, description, linkUri, 6))

    final override fun toString(): String = if (kind == 11) "ContentInfoCompat{" + (target as ContentInfo) + "}" else super.toString()

    // Action menu callbacks
    final override fun f(menu: j.o_2) { (target as ActionMenuView).B?.f(menu) }
    /**
     * Returns true when toolbar.M.l() is true or the listener reports handling the item, and false
     * when G or O is null. The listener must be an e.t0_2, or the cast throws.
     */
    final override fun g(menu: j.o_2, item: MenuItem): Boolean {
        val menuControl = (target as ActionMenuView).G
        var handled = false
        if (menuControl != null) {
            val toolbar: Toolbar = (menuControl as g4).g
            val consumed: Boolean
            if (toolbar.M.l()) {
                consumed = true
            } else {
                val listener: k4_2? = toolbar.O
                consumed = if (listener != null) (listener as e.t0_2).g.h.onMenuItemSelected(0, item) else false
            }
            if (consumed) handled = true
        }
        return handled
    }

    constructor(contentInfo: ContentInfo) : this(11, contentInfo)

    /**
     * Kind 25 stores the view's overlay. Any other kind stores a wrapper of the view, and its
     * class is chosen by whether the API level is at least 30.
     */
    constructor(view: View, kind: Int) : this(kind, if (kind != 25) { if (Build.VERSION.SDK_INT >= 30) k0.b0_2(view) else k0.a0_2(view) } else view.overlay)

    constructor(controller: WindowInsetsController) : this(13, k0.b0_2(controller))

    constructor(textView: TextView?) : this(21, w0.i_2(textView ?: throw NullPointerException("textView cannot be null")))

    /**
     * The argument is ignored. Kind 9 starts with an empty concurrent map, which
     * createFromFontFamilies fills.
     */
    constructor(unused: androidx.activity.OutlinedSteps) : this(9, ConcurrentHashMap<Long, b0.f_2>())

    constructor(reporteDao: ReporteDao) : this(26, reporteDao)

    /**
     * order changes the passed buffer itself, so the caller's buffer becomes big-endian too.
     */
    constructor(buffer: ByteBuffer) : this(20, buffer) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor(wrapped: k.f_2) : this(8, wrapped)

    /**
     * Extractor kind 1 makes the match read the family's entries as b0.g_2, and no match returns
     * null. A non-null typeface loaded through c0.g_2.a is stored under a key built from the id,
     * file name and style. The family is then added to target, which must be the kind 9 map.
     */
    open fun createFromFontFamilies(context: Context, f: b0.f_2, resources: Resources, style: Int): Typeface? {
        val extractor = u6.u_2(1)
        val g = findBestFontMatch(f.a, style, extractor) ?: return null
        val resId = g.f
        val fileName = g.a
        val tf = c0.g_2.a.createFromResourcesFile(context, resources, resId, fileName, style)
        if (tf != null) {
            val key = c0.g_2.b(resources, resId, fileName, 0, style)
            c0.g_2.b.b(key, tf)
        }
        // Typeface's native pointer is used as the cache key for the font family
        val nativeInstance: Long = if (tf != null) {
            try {
                val declaredField = Typeface::class.java.getDeclaredField("native_instance")
                declaredField.isAccessible = true
                (declaredField.get(tf) as Number).toLong()
            } catch (e: NoSuchFieldException) {
                // Either reflection failure logs and yields 0, which skips registration but still
                // returns the typeface.
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                0L
            } catch (e: IllegalAccessException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                0L
            }
        } else {
            0L
        }
        if (nativeInstance != 0L) {
            (target as ConcurrentHashMap<Long, b0.f_2>).put(nativeInstance, f)
        }
        return tf
    }
    /**
     * The resource is copied to a temporary file, and finally deletes that file on every path,
     * including the early null return. A RuntimeException from Typeface.createFromFile yields
     * null.
     */
    open fun createFromResourcesFile(context: Context, resources: Resources, id: Int, path: String?, style: Int): Typeface? {
        val tmp = f6.u_2.u(context) ?: return null
        return try {
            if (!f6.u_2.j(tmp, resources, id)) return null
            Typeface.createFromFile(tmp.getPath())
        } catch (e: RuntimeException) {
            return null
        } finally {
            tmp.delete()
        }
    }
    open fun createFromFontInfo(context: Context, fonts: Array<h0.h_2>, style: Int): Typeface? {
        var inputStream: InputStream? = null
        // Because the array is non-empty here, findBestFontMatch returns a font, so font!! holds.
        // The style is passed through findBestFont as the style bits.
        if (fonts.size < 1) return null
        val font = findBestFont(style, fonts)
        try {
            inputStream = context.getContentResolver().openInputStream(font!!.a)
            return createFromInputStream(context, inputStream)
        } catch (e: IOException) {
            return null
        } finally {
            f6.u_2.i(inputStream)
        }
    }
    open fun createFromInputStream(context: Context, stream: InputStream?): Typeface? {
        val tmp = f6.u_2.u(context) ?: return null
        return try {
            if (!f6.u_2.k(tmp, stream)) return null
            Typeface.createFromFile(tmp.getPath())
        } catch (e: RuntimeException) {
            return null
        } finally {
            tmp.delete()
        }
    }
    /**
     * Extractor kind 0 reads weight and italic from the h0.h_2 fields c and d.
     */
    open fun findBestFont(fontWeight: Int, fonts: Array<h0.h_2>): h0.h_2? {
        val extractor = u6.u_2(0)
        return findBestFontMatch(fonts, fontWeight, extractor)
    }
    /**
     * The 50 newest DAO rows become "local" reports that keep their own circuit, so circuitoId
     * labels only the five generated entries. These alternate between "apagon" (even index) and
     * "restablecido", each 4 hours further back minus up to an hour at random; index 2 is now − 8
     * h − random. The merged list is sorted newest first and cut to 50.
     */
    suspend fun getRecentReports(circuitoId: String): List<ReporteUsuario> {
        val dao = target as ReporteDao
        val list = dao.getUltimosReportesOnce(50).map { e -> ReporteUsuario(e.id.toString(), e.circuito, "local", e.estado, e.timestamp, e.latitud, e.longitud) }
        val now = System.currentTimeMillis()
        val synthetic = (0 until 5).map {
            // The shared counter is incremented before use, so ids keep rising across calls;
            // starting from 0, the first id is demo_1.
            GridCatalog.circuitCount++
            ReporteUsuario("demo_${GridCatalog.circuitCount}", circuitoId, "demo_user", if (it % 2 == 0) "apagon" else "restablecido", now - (it * 4 * 60 * 60 * 1000L) - (Math.random() * 3600000).toLong())
        }
        return synthetic.plus(list).sortedByDescending { it.timestamp }.take(50)
    }

    // Big-endian buffer reading
    fun skipBytes(n: Int) {
        // Moves the position by n, backward if n is negative. Buffer.position throws
        // IllegalArgumentException if the result falls outside 0..limit.
        val buffer = target as ByteBuffer
        (buffer as Buffer).position(buffer.position() + n)
    }
    /**
     * Reads four bytes in the buffer's order and masks the sign-extended int into 0..4294967295.
     * For example, the bytes FF FF FF FE give 4294967294.
     */
    fun readUnsignedInt(): Long { return (target as ByteBuffer).int.toLong() and 0xFFFFFFFFL }
}
