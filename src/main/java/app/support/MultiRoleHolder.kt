/*
 * Holds three untyped slots, and each constructor fills them in its own layout and tags it with
 * kind. Each method casts the slots to the types one layout puts there, so it only works on a
 * holder built by the matching constructor; on any other kind it throws ClassCastException. The
 * view-model methods need kind 8, queryTags and insertTags kind 0, and findLastKnownLocation kind
 * 2. The measuring methods need kind 4, hasPendingCallbacks kind 5, and postLifecycleEvent kind 7.
 * toString also switches on kind.
 */
package app.support

import android.content.ClipDescription
import android.content.Context
import android.database.Cursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.util.Log

import androidx.fragment.app.j0_2
import androidx.fragment.app.r0_2
import androidx.lifecycle.a1_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.j_2
import androidx.lifecycle.n_2
import androidx.lifecycle.t0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.v_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.x_2
import androidx.lifecycle.y0_2
import androidx.room.e0_2
import androidx.room.i0_2

import app.compat.x0_2

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class MultiRoleHolder : o0.k_2, n0.g_2 {
    /**
     * Set by every constructor. Values not produced by the other constructors, such as 10, come
     * only from the four-argument one.
     */
    @JvmField
    var kind: Int = 0
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    constructor() {
        kind = 9
        primary = Collections.emptyList<Any>()
        secondary = Collections.emptyList<Any>()
        tertiary = null
    }

    constructor(context: Context, locationManager: LocationManager) {
        kind = 2
        tertiary = x0_2()
        primary = context
        secondary = locationManager
    }

    /**
     * Handler() binds to the looper of the calling thread, so this constructor must run on a
     * thread that has one.
     */
    constructor(provider: v_2) {
        kind = 7
        primary = x_2(provider)
        secondary = Handler()
    }

    constructor(store: a1_2, factory: y0_2) : this(store, factory, 0)

    // The mask argument is not used; the empty extras are always applied.
    constructor(store: a1_2, factory: y0_2, mask: Int) : this(store, factory, a1.a_2.b)

    constructor(store: a1_2, factory: y0_2, extras: a1.b_2) {
        kind = 8
        primary = store
        secondary = factory
        tertiary = extras
    }

    /**
     * Takes the factory from the owner itself when it is a j_2, and otherwise from q4.e_2.i().
     */
    constructor(owner: b1_2) : this(
        owner.e(),
        if (owner is j_2) {
            owner.i()
        } else {
            q4.e_2.i()
        },
        f6.u_2.m(owner)
    )

    constructor(owner: b1_2, factory: y0_2) : this(owner.e(), factory, f6.u_2.m(owner))

    /**
     * insertTags casts secondary back to an inserting type, so it depends on this layout.
     */
    constructor(db: e0_2) {
        kind = 0
        primary = db
        secondary = InsertionAdapter(this, db, 6)
        tertiary = SharedStatement(this, db, 2)
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    constructor(task: Runnable) {
        kind = 5
        secondary = CopyOnWriteArrayList<Any?>()
        tertiary = HashMap<Any?, Any?>()
        primary = task
    }

    constructor(g1: q.g_2, g2: q.g_2) {
        kind = 3
        tertiary = g1
        secondary = g2
    }

    constructor(factory: s.f_2) {
        kind = 4
        primary = ArrayList<Any?>()
        secondary = t.b_2()
        tertiary = factory
    }

    override fun a() {}

    /**
     * b, c and e cast the slots to Uri or ClipDescription and throw when the slot holds any other
     * non-null type.
     */
    override fun b(): Uri? {
        return tertiary as Uri?
    }

    override fun c(): ClipDescription? {
        return secondary as ClipDescription?
    }

    override fun d(): Any? {
        return null
    }

    override fun e(): Uri? {
        return primary as Uri?
    }

    fun createViewModel(modelClass: Class<*>): w0_2 {
        val canonicalName = modelClass.canonicalName
        if (canonicalName != null) {
            // Every class with a canonical name shares one key per class, so repeated calls return
            // the same stored instance.
            return obtainViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
        }
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    }

    fun obtainViewModel(modelClass: Class<*>, key: String): w0_2 {
        // A stored model of the right class is reused. When the factory is a t0_2 with a non-null
        // j, its handle is attached again before returning.
        val existing = (primary as a1_2).a.get(key) as w0_2?
        if (modelClass.isInstance(existing)) {
            val factory = secondary as y0_2?
            val savedStateFactory = if (factory is t0_2) factory else null
            if (savedStateFactory != null) {
                val lifecycle = savedStateFactory.j
                if (lifecycle != null) {
                    val registry = savedStateFactory.k
                    SavedStateSupport.attachHandle(existing!!, registry!!, lifecycle)
                }
            }
            return existing as w0_2
        }
        // Copies the stored extras and adds the key, so the shared extras object is left
        // unchanged.
        val extras = a1.e_2(tertiary as a1.b_2)
        extras.a.put(r0_2.h, key)
        val viewModel = try {
            (secondary as y0_2).d(modelClass, extras) as w0_2
        } catch (error: AbstractMethodError) {
            (secondary as y0_2).c(modelClass) as w0_2
        }
        // Replacing a model under the same key calls b() on the displaced one.
        val previousViewModel = (primary as a1_2).a.put(key, viewModel) as w0_2?
        if (previousViewModel != null) {
            previousViewModel.b()
        }
        return viewModel
    }

    fun findLastKnownLocation(provider: String): Location? {
        try {
            if ((secondary as LocationManager).isProviderEnabled(provider)) {
                return (secondary as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    fun queryTags(workSpecId: String?): ArrayList<String?> {
        val roomStatement = i0_2.e(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id is bound with G instead of o.
        if (workSpecId == null) {
            roomStatement.G(1)
        } else {
            roomStatement.o(1, workSpecId)
        }
        (primary as e0_2).assertNotSuspendingTransaction()
        val cursor: Cursor = l5.c_2.N0(primary as e0_2, roomStatement)
        try {
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return tags
        } finally {
            cursor.close()
            roomStatement.r()
        }
    }

    fun insertTags(workSpecId: String, tags: Set<String>) {
        // Each tag is inserted in its own transaction, so a failure keeps the tags inserted before
        // it. An empty set does nothing.
        for (tag in tags) {
            val worktagEntity = TagEntry(tag, workSpecId)
            (primary as e0_2).assertNotSuspendingTransaction()
            (primary as e0_2).beginTransaction()
            try {
                (secondary as androidx.room.m_2).insert(worktagEntity)
                (primary as e0_2).setTransactionSuccessful()
            } finally {
                (primary as e0_2).endTransaction()
            }
        }
    }

    fun measureChild(measureStrategy: Int, widget: s.e_2, measurer: t.m_2): Boolean {
        val measure = secondary as t.b_2
        val behaviours = widget.p0
        // Loads the widget's p0 pair and its q() and l() values into the shared t.b_2, and clears
        // i before the measurer runs.
        measure.a = behaviours[0]
        measure.b = behaviours[1]
        measure.c = widget.q()
        (secondary as t.b_2).d = widget.l()
        val current = secondary as t.b_2
        current.i = false
        current.j = measureStrategy
        val horizontalMatch = current.a == 3
        val verticalMatch = current.b == 3
        val horizontalUseRatio = horizontalMatch && widget.W > 0.0f
        val verticalUseRatio = verticalMatch && widget.W > 0.0f
        val ratioModes = widget.t

        // A dimension whose mode is 3, with W above zero and a ratio mode of 4, is switched to
        // mode 1 before measuring.
        if (horizontalUseRatio && ratioModes[0] == 4) {
            current.a = 1
        }
        if (verticalUseRatio && ratioModes[1] == 4) {
            current.b = 1
        }
        measurer.b(widget, current)
        widget.N((secondary as t.b_2).e)
        widget.K((secondary as t.b_2).f)
        val result = secondary as t.b_2
        widget.E = result.h
        widget.a0 = result.g
        widget.E = widget.a0 > 0
        // j is cleared after the call, and the measurer's i flag is the result.
        result.j = 0
        return result.i
    }

    fun hasPendingCallbacks(): Boolean {
        // Returns on the first entry whose a.o() is true. An empty list gives false.
        for (registry in (secondary as CopyOnWriteArrayList<j0_2>)) {
            if (registry.a.o()) {
                return true
            }
        }
        return false
    }

    fun postLifecycleEvent(event: n_2) {
        val pending = tertiary as v0_2?
        pending?.run()
        val dispatch = v0_2(primary as x_2, event)
        tertiary = dispatch
        (secondary as Handler).postAtFrontOfQueue(dispatch)
    }

    fun applyDimensions(child: s.f_2, level: Int, width: Int, height: Int) {
        val b0 = child.b0
        val c0 = child.c0
        // b0 and c0 are zeroed around N and K, then restored with negatives clamped: b0 = -5 comes
        // back as 0.
        child.b0 = 0
        child.c0 = 0
        child.N(width)
        child.K(height)
        child.b0 = if (b0 < 0) 0 else b0
        child.c0 = if (c0 < 0) 0 else c0
        val container = tertiary as s.f_2
        container.t0 = level
        container.Q()
    }

    fun collectWrapContentChildren(childLayout: s.f_2) {
        (primary as ArrayList<Any?>).clear()
        val size = childLayout.q0.size
        for (i in 0 until size) {
            val child = childLayout.q0[i] as s.e_2
            val dim = child.p0
            if (dim[0] == 3 || dim[1] == 3) {
                (primary as ArrayList<Any?>).add(child)
            }
        }
        childLayout.s0.b = true
    }

    override fun toString(): String {
        when (kind) {
            3 -> {
                var result = "[ "
                // When primary is null, the loop is skipped and the result is "[ ] null".
                if ((primary as q.i_2?) != null) {
                    var i = 0
                    while (i < 9) {
                        result = androidx.activity.OutlinedSteps.builder(result).append((primary as q.i_2).n[i]).append(" ").toString()
                        i++
                    }
                }
                return result + "] " + (primary as q.i_2?)
            }
            10 -> {
                val builder = StringBuilder()
                val iterator = (primary as List<*>).iterator()
                // Element strings are joined with no separator.
                while (iterator.hasNext()) {
                    builder.append((iterator.next() as l5.d_2).toString())
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: MultiRoleHolder? = null
    }
}
