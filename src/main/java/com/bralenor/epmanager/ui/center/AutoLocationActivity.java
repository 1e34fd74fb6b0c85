/*
 * Shows a switch that starts or stops LocationService and reflects whether the service is running.
 * initView sets the switch from ServiceUtils.isServiceRunning before attaching the listener, so
 * that initial setChecked does not start or stop the service. After that, each toggle calls
 * startService or stopService and shows a short toast. The title's left image closes the screen.
 */
package com.bralenor.epmanager.ui.center;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.Bind;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.service.LocationService;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.ServiceUtils;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.SwitchButton;

public class AutoLocationActivity extends BaseActivity {
    @Bind(R.id.Title) CustomTextView mTitle;
    @Bind(R.id.sw_Location) SwitchButton mService;
    @Override
    public int setLayout() {
        return R.layout.aty_auto_location;
    }

    @Override
    public void initView() {
        // The service is matched by its full class name as a string, so moving or renaming
        // LocationService means updating this literal too.
        if (ServiceUtils.isServiceRunning(AutoLocationActivity.this,"com.bralenor.epmanager.service.LocationService")){
            mService.setChecked(true);
        }else{
            mService.setChecked(false);
        }
        mService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only LocationService is started or stopped here; the switch's checked state is
                // not saved anywhere.
                if (isChecked){
                    startService(new Intent(AutoLocationActivity.this, LocationService.class));
                    Toast.makeText(AutoLocationActivity.this,"开启自动上传", Toast.LENGTH_SHORT).show();
                }else{
                    stopService(new Intent(AutoLocationActivity.this, LocationService.class));
                    Toast.makeText(AutoLocationActivity.this,"已停止", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener()
        {
            @Override
            public void OnLeftImgClick()
            {
                super.OnLeftImgClick();
                finish();
            }
        });
    }
}
