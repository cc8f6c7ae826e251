/*
 * Shows the product picture and name for the device the application currently holds, when it is
 * one of five E1026 product types. bindDeviceView reads that device from N2Application, stores its
 * type message through setDeviceMsg, then picks the branch that matches the product type. Each
 * branch runs the same steps with a different type value: it loads the message's image URL into
 * the picture view when the URL is non-empty, and shows a saved name from AppPreferences, falling
 * back to the name in the type message.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

public class ProductGuidanceE1026DeviceActivity extends BaseActivity.N2BaseActivity {
	/**
	 * Type message of the current device, set by setDeviceMsg before any branch of bindDeviceView
	 * reads it.
	 */
	private DeviceTypeMsgProto.DeviceTypeMsg deviceMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_guidance_e1026_device_activity);

		bindDeviceView();
	}
	
	public void bindDeviceView() {
        SimpleDraweeView pic = (SimpleDraweeView) findViewById(R.id.manual_img);
        TextView  mDeviceName = (TextView)findViewById(R.id.name);

        ScanDeviceInfo mOnemoreDevice = N2Application.getInstance().getDeviceInfo();
        // With no device, or with a product type outside the five listed, both views keep what the
        // layout gives them.
        if(mOnemoreDevice != null){
        	setDeviceMsg(mOnemoreDevice);
		     if(mOnemoreDevice.getProductType() == ProductType.E1026_PRODUCT.getType()) {
		         String url = deviceMsg.getOpImageUrl();
		
		         // Writing the test as "".equals(url) means a null URL reaches the null check
		         // without throwing; an empty or null URL leaves the picture unchanged.
		         if (!"".equals(url) && url != null)
		        	 
		             FrescoUtils.loadUrl(pic, url, "");
		         
		         //查找保存的设备名称
		         String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_PRODUCT.getType());
		         // A name saved under "DeviceName" followed by the numeric product type takes
		         // priority over the device's own name, and an empty or missing entry falls back
		         // to it.
		         if(!"".equals(newName) && newName != null){
		        	 mDeviceName.setText(newName);
		         }else{
		            mDeviceName.setText(deviceMsg.getDeviceName());		            
		         }		         
		     } else if(mOnemoreDevice.getProductType() == ProductType.E1026_NUBIA.getType()){
		         String url = deviceMsg.getOpImageUrl();
		         if (!("").equals(url) && url != null)
		             FrescoUtils.loadUrl(pic, url, "");
		
		         String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_NUBIA.getType());
		         if(!("").equals(newName) && newName != null){
		             mDeviceName.setText(newName);
		         }else{
		             mDeviceName.setText(deviceMsg.getDeviceName());
		         }
		     }else if(mOnemoreDevice.getProductType() == ProductType.E1026_PLUS_PRODUCT.getType()){
		         String url = deviceMsg.getOpImageUrl();
		         if (!"".equals(url) && url != null)
		             FrescoUtils.loadUrl(pic, url, "");
		
		         String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_PLUS_PRODUCT.getType());
		         if(!"".equals(newName) && newName != null){
		             mDeviceName.setText(newName);
		         }else{
		             mDeviceName.setText(deviceMsg.getDeviceName());
		         }
		     }
		     else if(mOnemoreDevice.getProductType() == ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType()){
		         String url = deviceMsg.getOpImageUrl();
		         if (!"".equals(url) && url != null)
		             FrescoUtils.loadUrl(pic, url, "");
		
		         String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType());
		         if(!"".equals(newName) && newName != null){
		             mDeviceName.setText(newName);
		         }else{
		             mDeviceName.setText(deviceMsg.getDeviceName());
		         }
		     }
			 else if(mOnemoreDevice.getProductType() == ProductType.E1026_PLUE_WQF.getType()){
		         String url = deviceMsg.getOpImageUrl();
		         if (!"".equals(url) && url != null)
		             FrescoUtils.loadUrl(pic, url, "");
		
		         String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_PLUE_WQF.getType());
		         if(!"".equals(newName) && newName != null){
		             mDeviceName.setText(newName);
		         }else{
		             mDeviceName.setText(deviceMsg.getDeviceName());
		         }
		     }
        }
    }
	
	/**
	 * A null device leaves deviceMsg unchanged.
	 */
	private void setDeviceMsg(ScanDeviceInfo device) {
        if(device == null)
        	return;
        deviceMsg = device.getDeviceTypeMsg();
    }
}
