/*
 * Collects contact details and a place and hospital choice, sends a hospital service order for the
 * category in hospitalType, then saves the details as the user's address and resyncs credits.
 * onCreate sets the layout and title and wires the views. It prefills the fields from the stored
 * user record and address. loadServices then fills the place spinner, downloading the hospital
 * table when no places are stored locally, and the hospitals for the first place are listed.
 * Picking a place reloads the hospital spinner. submitBooking checks the fields, looks up the
 * chosen hospital by name and sends the order through HospitalSync.
 */
package com.fentatro.healthywalk.ui.integration;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.HospitalRepository;
import com.fentatro.healthywalk.dao.UsrAddressRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.exit.CreditSync;
import com.fentatro.healthywalk.exit.HospitalSync;
import com.fentatro.healthywalk.entity.Hospital;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking screen for the service of category hospitalType ("4", dental cleaning, here; the sibling
 * screens set their own): one spinner lists places, the other lists hospitals at the chosen place,
 * and submit sends the order and saves the user's address.
 */
public class IntegralSvActivityRe3 extends BaseActivity {

	private Button submitButton;
	private Button backButton;
	private Spinner serviceSpinner;
	private Spinner hospitalSpinner;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText codeEdit;
	private EditText nameEdit;
	/**
	 * One adapter field serves both spinners; each load creates a new adapter and overwrites it,
	 * so it refers to whichever spinner was filled last.
	 */
	private ArrayAdapter<String> arrayAdaper;

	private HospitalRepository hospitalDao = null;
	private UsrInfoRepository userDao = null;
	private UsrAddressRepository usrAddressDao = null;
	
	/**
	 * Holds place names in spinner order; the place listener indexes it by position, so it must be
	 * the same list the service spinner's adapter shows.
	 */
	private List<String> servicesList;
	private String selectedService;
	private String selectedName; 
	private long selectedId;
	protected String hospitalType = "4";
	protected String serviceName = "洁牙";
	
	private void loadServices(){
		servicesList = hospitalDao.listPlaces(hospitalType);
		boolean isNeedDownload = false;
		if (BaseUtil.isSpace(servicesList)){
			isNeedDownload = true;
		}
		if (isNeedDownload){
			try{
				// Clears the local hospital table and stores DateUtil's start date under the
				// get_hospital config key before fetchHospitals is called with that config.
				hospitalDao.deleteAll();
				String startDate = DateUtil.getStartDateStr();
			    sysConfig.setCustomConfig("get_hospital", startDate);
			    HospitalSync sync = new HospitalSync(mContext);
				sync.fetchHospitals(sysConfig);
				// A download failure is swallowed, so the list can still be empty here; in that
				// case no adapter is set, the spinner stays empty and the network prompt shows.
				servicesList = hospitalDao.listPlaces(hospitalType);
			}catch (Exception e){
			}
		}
		if (!BaseUtil.isSpace(servicesList)){
			arrayAdaper = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, servicesList);
			arrayAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			serviceSpinner.setAdapter(arrayAdaper);
		} else {
			Toast.makeText(mContext, R.string.prompt_net, Toast.LENGTH_LONG).show();
		}
	}
	
	private void loadHospitals(String hospital){
		// Hospitals are matched on both the place name and hospitalType. When none match, an empty
		// adapter is still set, so the previous place's hospitals are cleared from the spinner.
		List<Hospital> offices = hospitalDao.getHospitals(hospital, hospitalType);
		List<String> serv = new ArrayList<String>();
		if (offices.size() > 0){
			for(Hospital o : offices){
				serv.add(o.getHospitalName());
			}
		}
		arrayAdaper = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, serv);
		arrayAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		hospitalSpinner.setAdapter(arrayAdaper);
	}

	public void initViews() {
		serviceSpinner = (Spinner) findViewById(R.id.sp_sv2);
		hospitalSpinner = (Spinner) findViewById(R.id.sp_sv_hospital2);
		submitButton = (Button) findViewById(R.id.bt_submit_re2);
		backButton = (Button) findViewById(R.id.bt_back_re2);
		phoneEdit = (EditText) findViewById(R.id.et_phone_re2);
		addressEdit = (EditText) findViewById(R.id.et_address);
		codeEdit = (EditText) findViewById(R.id.et_code_re2);
		nameEdit = (EditText) findViewById(R.id.et_name_re2);
		
		hospitalDao = new HospitalRepository(mContext);
		userDao = new UsrInfoRepository(mContext);
		usrAddressDao = new UsrAddressRepository(mContext);
		
		// The saved address and the user record may both be absent (null); then the fields start
		// empty.
		UsrAddress ua = usrAddressDao.getAddress(userSysID);
		UsrInfo ui = userDao.getUserInfo(userSysID);

		if (ui != null) {
			codeEdit.setText(ui.getUserCode());
		}
		if (ua != null) {
			nameEdit.setText(ua.getUserName());
			phoneEdit.setText(ua.getTelephone());
			addressEdit.setText(ua.getUserAddress());
		}

		serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes servicesList directly, which lines up with the spinner because
				// its adapter was built from that same list.
				selectedService = servicesList.get(position);
				loadHospitals(selectedService);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is disabled while submitBooking runs on the UI thread and enabled
				// again afterwards, also when a validation toast makes it return early.
				submitButton.setEnabled(false);
				submitBooking();
				submitButton.setEnabled(true);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}


	public void submitBooking() {
		String code = codeEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// Checks run in the order name, ID number, phone, address; the first blank field shows its
		// toast and ends the submit, so nothing is sent or saved.
		if (BaseUtil.isSpace(name)){
			Toast.makeText(mContext, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (BaseUtil.isSpace(code)){
			Toast.makeText(mContext, "请输入您的身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}
	
		if(BaseUtil.isSpace(phone)){
			Toast.makeText(mContext, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(BaseUtil.isSpace(address)){
			Toast.makeText(mContext, "请输入您的" + serviceName + "卡寄送地址", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// An empty list (a failed download) gives no hospital to book.
		if (hospitalSpinner.getSelectedItem() == null) {
			Toast.makeText(mContext, R.string.prompt_net, Toast.LENGTH_LONG).show();
			return;
		}
		HospitalSync call = new HospitalSync(mContext);
		selectedName = hospitalSpinner.getSelectedItem().toString();
		// The spinner holds only names, so the hospital ID is looked up from the selected name.
		Hospital o = hospitalDao.getHospitalByName(selectedName);
		selectedId = o.getHospitalID();
		// success decides only which toast shows; the address below is saved and credits are
		// resynced whether or not the order went through.
		boolean success = call.saveHospitalOrder(sysConfig, selectedId, hospitalType, phone, address, "", "", name, code);
		
		// These are read again from the fields and match name and phone above, since nothing
		// changes the fields in between.
		String sname = nameEdit.getText().toString().trim();
		String sphone = phoneEdit.getText().toString().trim();
		UsrAddress ua1 = usrAddressDao.getAddress(userSysID);
		
		// With no stored address a new record is created and saved; otherwise the existing record
		// is updated with the same four values.
		if(ua1 == null){
			ua1 = new UsrAddress();
			ua1.setTelephone(sphone);
			ua1.setUserSysID(userSysID);
			ua1.setUserName(sname);
			ua1.setUserAddress(address);
			usrAddressDao.saveAddress(ua1);
		}else{
			ua1.setTelephone(sphone);
			ua1.setUserSysID(userSysID);
			ua1.setUserName(sname);
			ua1.setUserAddress(address);
			usrAddressDao.updateAddress(ua1);
		}
		
		if (success) {
			CreditSync s = new CreditSync(mContext);
			s.syncCredit(sysConfig);
			s.syncCreditDetails(sysConfig);
			Toast.makeText(mContext, "预约服务提交成功", Toast.LENGTH_SHORT).show();
		     finish();  
		} else {
			// On failure the activity is still closed and credits still resynced; finish only
			// schedules the close, so the sync calls after it still run.
			Toast.makeText(mContext.getApplicationContext(), R.string.prompt_net, Toast.LENGTH_LONG)
			    .show();
			    finish();  
			CreditSync s = new CreditSync(mContext);
			s.syncCredit(sysConfig);
			s.syncCreditDetails(sysConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.integral_exchange_sv_re_3);
		// The title comes from serviceName, which also appears in the address prompt, so changing
		// that field changes both.
		this.setTitle(serviceName);
		setToolBarLeftButton2();
		initViews();
		// Services have to be loaded before getSelectedItem is called; with an empty list it
		// returns null and no hospitals are listed.
		loadServices();
		if (serviceSpinner.getSelectedItem() != null) {
			selectedService = serviceSpinner.getSelectedItem().toString();
			loadHospitals(selectedService);
		}
	}
	

}
