/*
 * Collects a nickname, city and avatar after registration and sends them to the server. The city
 * comes back from CityActivity under request code 17. The avatar goes from the photo dialog to a
 * camera (2) or gallery (1) result, then to a square crop (3), after which the bitmap is saved to
 * storage and uploaded with the user id and uss from UserPrefs. Submitting posts the profile JSON
 * to finishInfoPath, while the skip button asks the server for the chat account name instead.
 * onActivityResult is the single place that routes every request code, so launch codes must stay
 * in step with it.
 */
package com.ixlario.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.Response;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.ixlario.customer.R;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.data.resolvedata.ChatReqEntity;
import com.ixlario.customer.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.StoragePaths;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.photodialog.PhotoDialogHelper;
import com.ixlario.customer.view.tab.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料panel
 * 
 */
public class PerfectdataActivity extends BaseActivity
    implements View.OnClickListener
{
    
    private RelativeLayout titleLayout;
    
    private ImageView backButton;
    
    private TextView titleText;
    
    private TextView rightText;
    
    private ImageView rightImage;
    
    CircleImageView headImage;
    
    private EditText nameEdit;
    
    private TextView cityText;
    
    private TextView completeText;
    
    private ImageView cityImage;
    
    private static String headPath = "/sdcard/myHead/";
    
    /**
     * Last bitmap returned by the crop step; it is overwritten on every crop result and written to
     * storage before upload.
     */
    private Bitmap bitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.activity_perfectdata);
        // Views must be looked up before listeners are bound and texts are set, otherwise the
        // following calls dereference null fields.
        initViews();
        bindClickListeners();
        titleText.setText("完善资料");
        rightText.setText("跳过");
        
        titleLayout.setBackgroundColor(Color.WHITE);
        rightText.setTextColor(getResources().getColor(R.color.mjk_color));
        initData();
    }
    
    private void initViews()
    {
        titleLayout = (RelativeLayout)findViewById(R.id.title_activity);
        
        backButton = (ImageView)findViewById(R.id.title_back);
        titleText = (TextView)findViewById(R.id.title_text);
        rightText = (TextView)findViewById(R.id.title_tvright);
        rightImage = (ImageView)findViewById(R.id.title_imgright);
        
        headImage = (CircleImageView)findViewById(R.id.perfect_head);
        nameEdit = (EditText)findViewById(R.id.perfect_name);
        cityText = (TextView)findViewById(R.id.perfect_city);
        completeText = (TextView)findViewById(R.id.perfect_complete);
        cityImage = (ImageView)findViewById(R.id.perfect_cityimg);
        
        // 头像加白色边框
        headImage.setBorderColor(Color.WHITE);
        headImage.setBorderWidth(5);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 提交资料
            case R.id.perfect_complete:
                submitProfile();
                break;
            // 头像
            case R.id.perfect_head:
                sethead();
                break;
            // 跳转选城市页面
            case R.id.perfect_city:
            case R.id.perfect_cityimg:
                // Request code 17 is what onActivityResult matches to read the chosen city back.
                startActivityForResult(new Intent(PerfectdataActivity.this,
                    CityActivity.class),
                    17);
                break;
            // 返回
            case R.id.title_back:
                // Back reports RESULT_OK to the caller whether or not anything was submitted.
                setResult(Activity.RESULT_OK,
                    new Intent(PerfectdataActivity.this,
                        PerfectdataActivity.class));
                finish();
                break;
            // 右边标题
            case R.id.title_tvright:
                // Skipping does not post the profile; it requests the chat account name for the
                // user id and uss stored in UserPrefs.
                requestEaseName(UserPrefs.getUserId(this),
                    UserPrefs.getUss(this));
                break;
        }
        
    }
    
    private void bindClickListeners()
    {
        completeText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        cityText.setOnClickListener(this);
        cityImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }
    
    private void initData()
    {
        
    }
    
    /** 返回信息 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // 拍照裁切图片
            case 2:
                // Camera result: the image is read from StoragePaths.headFile, so the capture must
                // have been written there; only RESULT_OK starts the crop, which returns under
                // code 3.
                if (resultCode == Activity.RESULT_OK)
                {
                    MetaDataUtil.cropPhoto(this,
                        Uri.fromFile(new File(StoragePaths.headFile)), 3);
                }
                break;
            // 选择相册图片裁剪
            case 1:
                // Gallery result: only a null intent skips the crop; the result code is not
                // checked here.
                if (data != null)
                {
                    Uri uri = data.getData();
                    MetaDataUtil.cropPhoto(this, uri, 3);
                }
                break;
            // 处理结果图片
            case 3:
                try
                {
                    // The cropped image arrives inline as the "data" extra; if no intent or no
                    // extras come back, the exception is swallowed by the empty catch and nothing
                    // is uploaded.
                    bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null)
                    {
                        // The bitmap is saved to storage first because the upload sends a File,
                        // not the in-memory bitmap.
                        String str = MetaDataUtil.saveBitmapToSD(bitmap);
                        
                        File upFile = new File(str);
                        
                        // 上传头像
                        uploadHead(upFile);
                    }
                }
                catch (Exception e)
                {
                }
            break;
            // 城市
            case 17:
                if (resultCode == Activity.RESULT_OK)
                {
                    String city = data.getStringExtra("city");
                    // An empty string or the literal text "null" leaves the previous city shown;
                    // any other value replaces it.
                    if (city.length() != 0 && !city.equals("null"))
                    {
                        cityText.setText(city);
                    }
                }
            break;
        }
        // Every request code, handled or not, is still passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void sethead()
    {
        // Shows the camera, album and cancel choice; AvatarSourceListener receives the choice with
        // this activity as its host.
        PhotoDialogHelper.getInstance().showAlert(this,
            "拍照",
            "从相册选择",
            "取消",
            true,
            new AvatarSourceListener(this));
    }
    
    /** 裁剪并保存图片打开功能 */
    public void cropPhoto(Uri uri)
    {
        // Crop request with a 1:1 aspect and a 150 by 150 output; return-data true puts the bitmap
        // in the "data" extra that case 3 reads, and request code 3 routes it there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    
    /**
     * 完善資料提交
     */
    private void submitProfile()
    {
        String name = nameEdit.getText().toString();
        String city = cityText.getText().toString();
        
        // An empty nickname aborts without any message; the city is sent as whatever text the city
        // view currently holds, even if empty.
        if (name.length() == 0)
        {
            return;
        }
        // Credentials here come from getSharedPre, while the avatar upload and the skip action
        // read them through UserPrefs.
        String userId = getSharedPre("user_id", "user_id");// 获取userid
        String uss = getSharedPre("uss", "uss");// 获取uss
        Log.i("TAG", "===" + userId);
        
        JSONObject object = new JSONObject();
        // A JSONException only prints its trace; the request is still sent with the fields put
        // before the failure.
        try
        {
            object.put("user_id", userId);
            object.put("uss", uss);
            object.put("nickname", name);
            object.put("area", city);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        // 请求访问网络信息
        RequestParams params = new RequestParams();
        String json = object.toString();
        params.addBodyParameter("param", json);
        // The profile travels as one JSON string in the body field "param"; PerfectInfoCallback is
        // given the same user id, uss, name and city.
        ApiClient.getInstances()
            .postRequest(params,
                ApiPaths.finishInfoPath,
                new PerfectInfoCallback(this, userId, uss, name, city));
    }
    
    void requestEaseName(String userId, String uss)
    {
        
        RequestParams params = new RequestParams();
        // Unlike the profile submit, the request entity is serialized with fastjson and sent as a
        // query parameter named "param", though the call is still a POST.
        UserInfoReqEntity requestEntity = new UserInfoReqEntity(userId, uss);
        String param = JSON.toJSONString(requestEntity);
        params.addQueryStringParameter("param", param);
        ApiClient.getInstances()
            .postRequest(params,
                "/udc2/easemob/getEaseName",
                new PerfectdataHuanxinCallback(this));
        LogUtil.d("json", "json = param sent");
    }
    
    /**
     * 处理环信账号信息，失败时返回true
     */
    boolean handleHuanxinUserInfo(Response<String> response)
    {
        // Any non-zero status_code counts as failure. For example, status_code 0 with a null
        // result returns false but starts no login.
        HuanxinUserInfoResEntity entity = JSON.parseObject(response.result,
            HuanxinUserInfoResEntity.class);
        boolean failed;
        if (entity.status.getStatus_code() != 0)
        {
            // On failure the server's reason is shown and the progress dialog is closed before
            // returning true.
            showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
            failed = true;
        }
        else
        {
            if (entity.result != null)
            {
                // Chat login runs off the UI thread through loginInBackground, using the returned
                // username and password.
                loginInBackground(entity.result.username,
                    entity.result.password);
            }
            failed = false;
        }
        return failed;
    }
    
    final void addServiceContact()
    {
        /** 添加一个客服账号:小美! */
        User user = new User();
        // The contact is saved under the username "1002", the same id sendWelcomeMessage uses for
        // the conversation, sender and receipt.
        String username = "1002";
        String nick = getResources().getString(R.string.chat_server);
        user.setUsername(username);
        user.setNick(nick);
        user.setAvatar(getResources().getString(R.string.mjk_xiaomei));
        UserDao dao = new UserDao(PerfectdataActivity.this);
        dao.saveContact(user);
    }
    
    // 登录聊天服务
    final void loginHuanxin(String chatId, String password)
    {
        // ChatLoginListener is built with this activity and the same chat id and password passed
        // to login.
        EMChatManager.getInstance()
            .login(chatId, password, new ChatLoginListener(this, chatId, password));
    }
    
    final void saveUserInfo(String userId, String uss, String name,
        String area)
    {
        // Writes the four values to UserPrefs, where buildUploadRequest and the skip action read
        // user id and uss.
        UserPrefs.setUserId(this, userId);
        UserPrefs.setUss(this, uss);
        UserPrefs.setName(this, name);
        UserPrefs.setArea(this, area);
    }
    
    /**
     * 在后台开启线程处理聊天账号
     * 
     */
    private void loginInBackground(String chatId, String password)
    {
        // Each call starts a new Thread running ChatAccountRegisterTask with this activity, the
        // chat id and the password.
        new Thread(new ChatAccountRegisterTask(this, chatId, password))
            .start();
    }

    /**
     * 上传头像
     */
    private void uploadHead(File upFile)
    {
        // Multipart upload to headInfoPath; the reply goes to UploadPicCallback with this
        // activity.
        ApiClient.getInstances()
            .upload(buildUploadRequest(upFile),
                ApiPaths.headInfoPath,
                new UploadPicCallback(
                    PerfectdataActivity.this));
    }
    
    private RequestParams buildUploadRequest(File upFile)
    {
        String user_id = UserPrefs.getUserId(this);
        String uss = UserPrefs.getUss(this);
        
        RequestParams params = new RequestParams();
        // Identity travels as the fastjson query parameter "param", with the two middle entity
        // fields null and "0" last; the image is the body part "file".
        ChatReqEntity entity = new ChatReqEntity(user_id, uss, null, null, "0");
        String str = JSON.toJSONString(entity);
        params.addQueryStringParameter("param", str);
        /** 上传拍的照片 */
        params.addBodyParameter("file", upFile);
        return params;
    }
    
    /**
     * 构建要上传的访客信息
     */
    private JSONObject buildVisitorInfo(String username, String qq,
        String phone, String company, String nickname,
        String description, String email)
    {
        // Produces {"visitor": {...}} containing only the non-null arguments as keys; an empty
        // string, such as the description passed by attachWeichatInfo, is still written.
        JSONObject jObjectCom = new JSONObject();
        try
        {
            JSONObject jObjectVisitor = new JSONObject();
            if (username != null)
            {
                jObjectVisitor.put("trueName", username);
            }
            
            if (qq != null)
            {
                jObjectVisitor.put("qq", qq);
            }
            
            if (phone != null)
            {
                jObjectVisitor.put("phone", phone);
            }
            
            if (company != null)
            {
                jObjectVisitor.put("companyName", company);
            }
            
            if (nickname != null)
            {
                jObjectVisitor.put("userNickname", nickname);
            }
            
            if (description != null)
            {
                jObjectVisitor.put("description", description);
            }
            
            if (email != null)
            {
                jObjectVisitor.put("email", email);
            }
            jObjectCom.put("visitor", jObjectVisitor);
        }
        catch (JSONException e1)
        {
            // On a JSONException the trace is printed and the outer object is returned without the
            // visitor key.
            e1.printStackTrace();
        }
        return jObjectCom;
    }
    
    private void attachWeichatInfo(EMMessage message)
    {
        String name = nameEdit.getText().toString();
        // Falls back to the stored phone number when no nickname has been typed, and uses that
        // value for both trueName and userNickname.
        if (TextUtils.isEmpty(name))
        {
            name = UserPrefs.getPhone(this);
        }
        // The message gets a "weichat" attribute holding the visitor JSON built from the name and
        // the fixed contact values below.
        message.setAttribute("weichat", buildVisitorInfo(name,
            "10000",
            "13512345678",
            "环信",
            name,
            "",
            "abc@123.com"));
    }
    
    /**
     * 打招呼
     * 
     * @param messageContent
     */
    void sendWelcomeMessage(String messageContent)
    {
        // messageContent must be non-null; an empty string sends nothing.
        if (messageContent.length() > 0)
        {
            
            EMConversation conversation = EMChatManager.getInstance()
                .getConversationByType("1002",
                    EMConversation.EMConversationType.Chat);
            // 创建一条文本消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // 设置消息body
            TextMessageBody txtBody = new TextMessageBody(messageContent);
            message.addBody(txtBody);
            // 设置接收人
            message.setReceipt("1002");
            // Sender and receipt are both "1002" and the direction is RECEIVE, so the message sits
            // in that conversation as if it came from the contact addServiceContact saves.
            message.setFrom("1002");
            message.setAttribute("nickname",
                getResources().getString(R.string.chat_server));
            message.direct = EMMessage.Direct.RECEIVE;
            attachWeichatInfo(message);
            // The message is added to the local conversation before sendMessage is called, with no
            // send callback.
            conversation.addMessage(message);
            EMChatManager.getInstance().sendMessage(message, null);
        }
    }
}
