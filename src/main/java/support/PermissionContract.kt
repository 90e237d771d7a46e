package support

import androidx.activity.result.ActivityResultCallback

/** Result of a runtime permission request whose outcome the screen does not act on (Inicio: 2). */
class PermissionContract(val mode: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
    }
}
