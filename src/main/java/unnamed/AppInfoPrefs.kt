/*
 * Wraps one SharedPreferences store and answers app-info queries. init has to run before register,
 * get, getInstance or getInstallTime: store is lateinit, and reading it earlier throws
 * UninitializedPropertyAccessException. The version name and code are read from the package
 * manager on every call, not kept.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * App info (version name and code, install time) and the app's own prefs store.
 */
object AppInfoPrefs {
    private lateinit var store: Prefs

    /**
     * Writes use apply(), so the value is in memory at once and reaches disk later without
     * blocking the caller.
     */
    class Prefs(private val sp: SharedPreferences) {
        fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
        fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
        fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)
        fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
        fun getString(key: String): String? = sp.getString(key, null)
        fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    }

    // opens the prefs store
    fun init(app: Application) {
        store = Prefs(app.getSharedPreferences("app_info_prefs", Context.MODE_PRIVATE))
    }

    // hands the application to the blankj utils (their startup provider does not run here)
    fun attach(app: Application) {
        Utils.init(app)
    }

    // records the install time on the first start
    fun register(app: Application) {
        // A stored 0 (getLong's default) means no time yet. The first start writes the current
        // time, and every later start keeps that first value.
        if (store.getLong("key_install_time") == 0L) store.putLong("key_install_time", System.currentTimeMillis())
    }

    fun get(): Prefs = store

    fun getInstance(): Prefs = store

    fun getInstallTime(context: Context): Long = store.getLong("key_install_time")

    /**
     * versionName may be null, so an empty string is returned instead.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
