/*
 * Shows a feedback form where the user picks a feedback type from a drop-down menu, enters an
 * email address and a message, and can attach an image from the gallery. The three text fields all
 * use this activity as their text watcher and focus listener, so typing restyles the submit button
 * and focusing hides the field's hint. On submit, the fields are trimmed and checked on the main
 * thread, and then updateInfo is launched on the IO dispatcher. updateInfo posts a JSON body with
 * request headers and switches back to the main thread to show the result. The submitEnabled flag
 * blocks double submission: the click clears it, and each validation failure, missing header map,
 * request error or success sets it back.
 */
package com.selririx.seaproxy.module.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.selririx.seaproxy.R
import com.selririx.seaproxy.SeaApplication
import com.selririx.seaproxy.module.base.BaseAct
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import unnamed.AppAPI
import unnamed.AppInfoPrefs
import unnamed.FeedbackBinding
import unnamed.HttpRequest
import unnamed.JsonConverter
import unnamed.PathUtil
import unnamed.SmartParser
import unnamed.TokenUtil
import unnamed.toAwait
import unnamed.toFlow

//意见反馈
class FeedBackAct : BaseAct(), TextWatcher, View.OnFocusChangeListener {

    /**
     * Assigned in onCreate before any listener is registered, so every listener below can use it.
     */
    private lateinit var binding: FeedbackBinding

    /**
     * True while a new submission may start; cleared on click and restored by each path that ends
     * a submission attempt.
     */
    private var submitEnabled = true
    /**
     * Holds the resolved path of the picked image, or null when no image is attached or the clear
     * button was pressed.
     */
    private var imagePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpOnclickListener()
    }

    /**
     * 初始化界面点击事件
     */
    private fun setUpOnclickListener() {
        // The same activity listens on all three fields, so afterTextChanged re-reads all of them
        // whichever one changed.
        binding.typeEdit.addTextChangedListener(this)
        binding.typeEdit.onFocusChangeListener = this
        binding.emailEdit.addTextChangedListener(this)
        binding.emailEdit.onFocusChangeListener = this
        binding.contentEdit.addTextChangedListener(this)
        binding.contentEdit.onFocusChangeListener = this
        binding.backBtn.setOnClickListener {
            finish()
        }
        // INVISIBLE is treated like GONE, so a tap from either hidden state shows the menu.
        binding.typeMenuToggle.setOnClickListener {
            if (binding.typeMenu.visibility == View.GONE || binding.typeMenu.visibility == View.INVISIBLE) {
                binding.typeMenu.visibility = View.VISIBLE
            } else {
                binding.typeMenu.visibility = View.GONE
            }
        }
        // Each type button writes a fixed string resource into typeEdit, which fires
        // afterTextChanged, and closes the menu.
        binding.typeOneBtn.setOnClickListener {
            binding.typeEdit.setText(getString(R.string.se))
            binding.typeMenu.visibility = View.GONE
        }
        binding.typeTwoBtn.setOnClickListener {
            binding.typeEdit.setText(getString(R.string.si))
            binding.typeMenu.visibility = View.GONE
        }

        binding.typeThreeBtn.setOnClickListener {
            binding.typeEdit.setText(getString(R.string.sj))
            binding.typeMenu.visibility = View.GONE
        }

        binding.typeFourBtn.setOnClickListener {
            binding.typeEdit.setText(getString(R.string.sf))
            binding.typeMenu.visibility = View.GONE
        }

        binding.typeFiveBtn.setOnClickListener {
            binding.typeEdit.setText(getString(R.string.sh))
            binding.typeMenu.visibility = View.GONE
        }
        binding.typeSixBtn.setOnClickListener {
            binding.typeEdit.setText(getString(R.string.sg))
            binding.typeMenu.visibility = View.GONE
        }
        binding.submitBtn.setOnClickListener { view: View? ->
            if (submitEnabled) {
                submitEnabled = false
                // The trim predicate drops spaces and control characters at both ends, so "  hi\n"
                // becomes "hi" and a whitespace-only field counts as empty.
                val content = binding.contentEdit.text.toString().trim { it <= ' ' }
                val email = binding.emailEdit.text.toString().trim { it <= ' ' }
                val type = binding.typeEdit.text.toString().trim { it <= ' ' }
                // Computed for every click but only consulted once all three fields are non-empty.
                val check = isValidEmail(email)
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(email) || TextUtils.isEmpty(type)) {
                    Toast.makeText(
                        SeaApplication.appContext,
                        getString(R.string.sb),
                        Toast.LENGTH_LONG
                    ).show()
                    // Re-enabled so the user can correct the input and submit again.
                    submitEnabled = true
                    return@setOnClickListener
                } else if (!check) {
                    Toast.makeText(
                        SeaApplication.appContext,
                        getString(R.string.sc),
                        Toast.LENGTH_LONG
                    ).show()
                    submitEnabled = true
                    return@setOnClickListener
                } else {
                    // submitEnabled stays false until updateInfo finishes or fails; the coroutine
                    // is tied to the activity's lifecycle scope.
                    lifecycleScope.launch(Dispatchers.IO) {
                        updateInfo(this@FeedBackAct, type, content, email)
                    }
                }


            }
        }
        binding.pickImageBtn.setOnClickListener { view: View? -> openImagePicker() }
        binding.clearImageBtn.setOnClickListener(View.OnClickListener { view: View? ->
            binding.pickImageBtn.setImageURI(Uri.EMPTY)
            imagePath = null
            binding.clearImageBtn.visibility = View.GONE
        })
        binding.helpBtn.setOnClickListener {
            val intent = Intent(this, WebAct::class.java)
            intent.putExtra("intent_url", "https://docs.example/Help.html")
            startActivity(intent)
        }
    }

    /**
     * 打开相册选取图片
     */
    private fun openImagePicker() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // 设置数据类型为图片
        photoPickerIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // 进入到后续OnActivityResult环节进行资源返回
        startActivityForResult(photoPickerIntent, 257)
    }

    /**
     * 用户选取图片回调事件
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a different request code leaves the preview and imagePath unchanged.
        if (resultCode == RESULT_OK && requestCode == 257) {
            try {
                // A null intent returns before anything changes. The preview is set before the
                // path is resolved, so if resolution throws, the preview shows the new image while
                // imagePath keeps its earlier value.
                showSelectedImage(data ?: return)
                val path = PathUtil.getPath(PathUtil.getFileFromUri(this@FeedBackAct, data.data))
                imagePath = path
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //显示图片
    private fun showSelectedImage(data: Intent) {
        val uri = data.data
        binding.pickImageBtn.setImageURI(uri)
        binding.clearImageBtn.visibility = View.VISIBLE
    }

    /**
     * Runs for whichever field changed; both branches set the same text colour, so only the
     * background marks whether all fields are filled.
     */
    override fun afterTextChanged(editable: Editable) {
        val str = binding.contentEdit.text.toString().trim { it <= ' ' }
        val strTwo = binding.emailEdit.text.toString().trim { it <= ' ' }
        val strThree = binding.typeEdit.text.toString().trim { it <= ' ' }
        if (str.isNotEmpty() && strTwo.isNotEmpty() && strThree.isNotEmpty()) {
            binding.submitBtn.setBackgroundResource(R.drawable.cz)
            binding.submitBtn.setTextColor(resources.getColor(R.color.bw))
        } else {
            binding.submitBtn.setBackgroundResource(R.drawable.d0)
            binding.submitBtn.setTextColor(resources.getColor(R.color.bw))
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * 上传工单信息（意见反馈）。
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun updateInfo(
        mContext: Context,
        emails: String,
        reason: String,
        mSystem: String
    ) {
        // The parameters emails, reason and mSystem receive type, content and email from the
        // submit handler in that order, so "heading" gets the type and "email" gets the address.
        submitEnabled = false
        val item = HashMap<String, String>()
        item["appId"] = AppAPI.appId
        item["email"] = mSystem// 邮箱号
        item["heading"] = emails// 反馈类型
        item["content"] = reason// 反馈内容
        item["hardWareId"] = SeaApplication.deviceId// 硬件设备id
        // Joins a string resource and the version name with an underscore; for example, "App" and
        // "1.2.0" give "App_1.2.0".
        item["revisionCall"] =
            mContext.getString(R.string.b7) + "_" + AppInfoPrefs.getVersionName(mContext)
        item["picData"] = "" //图片

        // Serialises the map into one JSON object whose keys are the entries set above.
        val content = JsonConverter().toJson(item)
        // Without headers the request is not sent; submission is re-enabled with no message to the
        // user.
        val headerMap = TokenUtil.getHeaders(mContext) ?: run {
            submitEnabled = true
            return
        }
        HttpRequest.postJson(AppAPI.API + "central/opensite/software/version1/fellow/comment")
            .setBody(content)
            .addAllHeader(headerMap)
            .toAwait(SmartParser<String>(typeOf<String>().javaType))
            .toFlow()
            .catch {
                submitEnabled = true
                lifecycleScope.launch(Dispatchers.Main) {
                    Toast.makeText(SeaApplication.appContext, getString(R.string.feedback_failed), Toast.LENGTH_LONG).show()
                }
            }
            .collect {
                // Runs for each emitted response; UI work is posted to Main, and finish closes the
                // form after the success toast.
                submitEnabled = true
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.loadingView.visibility = View.GONE
                    Toast.makeText(
                        com.selririx.seaproxy.SeaApplication.Companion.appContext,
                        getString(R.string.sd),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }

            }
    }

    /**
     * 焦点变化
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The cast holds because this listener is only registered on the three EditText fields.
        val et = v as EditText
        if (hasFocus) {
            // The hint is kept in the view's tag while focused, then restored from it on blur.
            et.tag = et.hint.toString()
            et.hint = ""
        } else {
            et.hint = et.tag.toString()
        }
    }

    companion object {
        /**
         * 检查邮箱格式。
         */
        fun isValidEmail(email: String?): Boolean {
            if (email == null) return false
            val reg = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"
            val p = Pattern.compile(reg)
            val m = p.matcher(email)
            // matches() requires the entire string to fit the pattern, not just a substring.
            return m.matches()
        }
    }


}
