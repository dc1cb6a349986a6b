/*
 * Shows one deal and lets a member claim it. onCreate builds a Deal from the "dealJson" extra,
 * loads its image and fetches details with DealDetailService, which fill the name, detail and
 * company text. A guest, meaning someone with an empty stored username, gets an account alert
 * instead. If the guest picks its second button, a sign-up chain runs: CreateAccountActivity, then
 * CreateProfileActivity, then CreateDashboardActivity, each started only when the previous one
 * returns OK. A claim runs through ClaimDealService and, on success, shows a confirmation alert
 * that can open the favourites deal list.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.content.Deal;
import com.braralin.intelligent_radio.content.DealDetail;
import com.braralin.intelligent_radio.services.ClaimDealService;
import com.braralin.intelligent_radio.services.DealDetailService;
import com.braralin.intelligent_radio.services.IRServices;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class DealDetailActivity extends BaseActivity {
	/**
	 * Request codes routed in onActivityResult; STEP1 to STEP3 are the three sign-up screens in
	 * order.
	 */
	public final int STEP1 = 100;
	public final int STEP2 = 101;
	public final int STEP3 = 102;
	public final int REQUEST_FINISH = 105;
	/**
	 * onActivityResult treats this result code from AlertViewActivity as the choice of the second
	 * button.
	 */
	public final int RESULT_BUTTON2 = 106;
	public final int REQUEST_CONFIRM_DEAL = 107;
	/**
	 * Set when the guest alert starts sign-up; onResume uses it to claim the deal once a username
	 * exists.
	 */
	private boolean IsFromDeal=false;
	
	Deal deal;
	DealDetail dealDetail;
	String dealId;
	String dealName;
	
	TextView txtDealHeader,txtDealName,txtDealDetail,txtLayDetail,txtLaySponsor,txtCompanyInfo;
	ImageView imgIcon,imgUseDeal;
	ProgressDialog progress;
	private DealDetailService dealService;
	private ClaimDealService claimDeal;
	/**
	 * Static flag; while it is true, the use-deal button only shows a toast and sends no claim.
	 */
	public static boolean IsFav;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealsdetail);
		InitializeControls();
		try {
			deal = new Deal(new JSONObject(getIntent().getExtras().getString("dealJson")));
		} catch (Exception e) {
		}
		// dealName is saved here but only shown once the detail request succeeds.
		dealId=deal.getDealid();
		dealName = deal.getDealname();
		LoadImage(imgIcon,deal.getDeal_image());
		progress.show();
		dealService = new DealDetailService(dealId);
		dealService.runAsync(listener);
	}
	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("Loading, please wait");
		txtDealHeader=(TextView) findViewById(R.id.txtdeals);
		txtDealHeader.setTypeface(getTypeface(this));
		txtDealName=(TextView) findViewById(R.id.txtDealName);
		txtDealDetail=(TextView) findViewById(R.id.txtDealDetail);
		txtLayDetail=(TextView) findViewById(R.id.txtlayoutDetail);
		txtLaySponsor=(TextView) findViewById(R.id.txtlayoutsponsor);
		txtCompanyInfo=(TextView) findViewById(R.id.txtcompanyinfo);
		
		txtDealName.setTypeface(getTypefaceBold(this));
		txtDealDetail.setTypeface(getTypefaceBold(this));
		txtLayDetail.setTypeface(getTypefaceBold(this));
		txtLaySponsor.setTypeface(getTypefaceBold(this));
		txtCompanyInfo.setTypeface(getTypefaceBold(this));

		imgIcon= (ImageView) findViewById(R.id.imgDealImage);
		imgUseDeal = (ImageView) findViewById(R.id.imgUseDeal);
		imgUseDeal.setOnClickListener(UseDealClick);
		// A guest is prompted to create an account as soon as the screen opens, not only on
		// tapping the button.
		if(IRServices.getMemberUserName(this).contentEquals(""))
		{
			showAlert();
		}
		ShowAds("ADV_DEALDETAIL");
	}

	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		
		@Override
		public void onComplete(Servicable<?> service) {
			if(service.getResponce().getHttpCode()==HttpURLConnection.HTTP_OK){
				dealDetail=((DealDetailService)service).getDealDetail();
				if(dealDetail !=null)
				{
					progress.dismiss();
					txtDealName.setText(dealName);
					txtDealDetail.setText(dealDetail.getDeal_detail());
					// Joins up to four fields, each added only when non-blank, with a newline
					// after each one except the weblink. Example: company info "Shop", a blank
					// address, contact "555" and weblink "shop.example" give
					// "Shop\n555\nshop.example".
					String compInfo ="";
					if(dealDetail.getCompany_info()!=null && !dealDetail.getCompany_info().trim().contentEquals("")){
						compInfo = compInfo + dealDetail.getCompany_info() + "\n";
					}
					if(dealDetail.getAddress()!=null && !dealDetail.getAddress().trim().contentEquals("")){
						compInfo = compInfo + dealDetail.getAddress() + "\n";
					}
					if(dealDetail.getContact_info()!=null && !dealDetail.getContact_info().trim().contentEquals("")){
						compInfo = compInfo + dealDetail.getContact_info() + "\n";
					}
					if(dealDetail.getWeblink()!=null && !dealDetail.getWeblink().trim().contentEquals("")){
						compInfo = compInfo + dealDetail.getWeblink() ;
					}
					txtCompanyInfo.setText(compInfo);
				
				}
				else
					progress.dismiss();
			}
			else{
				progress.dismiss();
				ShowToast(((DealDetailService)service).getData().getMessage());
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case STEP1:
			// Each step starts the next only on RESULT_OK; any other result shows "Cancelled" and
			// ends the chain.
			if (resultCode == RESULT_OK) {
				Intent in = new Intent(this,CreateProfileActivity.class);
				startActivityForResult(in,STEP2);
			}
			else
			{
				ShowToast("Cancelled");
			}
			break;
		case STEP2:
			if(resultCode == RESULT_OK){
				Intent in = new Intent(this,CreateDashboardActivity.class);
				startActivityForResult(in,STEP3);
			}
			else
			{
				ShowToast("Cancelled");
			}
			break;
		case STEP3:
			// When the whole chain completes, this screen opens the walkthrough and closes itself.
			if(resultCode == RESULT_OK){
				Intent in = new Intent(this,WalkthroughBeginActivity.class);
				startActivity(in);
				finish();
			}
			else
			{
				// STEP3 is reached only after the profile step returned OK, so the claim runs even
				// if the dashboard step was not completed.
				progress.show();
				claimDeal = new ClaimDealService(IRConstant.DeviceId,dealId);
				claimDeal.runAsync(Claimlistener);
			}
			break;
		case REQUEST_FINISH:
			// The second button on the guest alert starts sign-up, and IsFromDeal marks that the
			// deal should be claimed on return.
			if(resultCode==RESULT_BUTTON2)
			{
				Intent in = new Intent(this,CreateAccountActivity.class);
				startActivityForResult(in,STEP1);
				IsFromDeal=true;
			}
			break;
		case REQUEST_CONFIRM_DEAL:
			// The second button on the confirmation opens the favourites list and reports
			// RESULT_OK to this activity's caller.
			if(resultCode==RESULT_BUTTON2)
			{
				Intent in = new Intent(this,FavoritesDealListActivity.class);
				startActivity(in);
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The claim runs only once, because the flag is cleared, and only when a username now
		// exists, meaning sign-up produced an account.
		if(IsFromDeal&&!IRServices.getMemberUserName(this).contentEquals("")){
			IsFromDeal=false;
			progress.show();
			claimDeal = new ClaimDealService(IRConstant.DeviceId,dealId);
			claimDeal.runAsync(Claimlistener);
		}
		super.onResume();
	}
	private View.OnClickListener UseDealClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			if(!IsFav)
			{
				// Even when IsFav is false, a guest gets the account alert instead of a claim.
				if(IRServices.getMemberUserName(DealDetailActivity.this).contentEquals(""))
				{
					showAlert();
				}
				else
				{
					progress.show();
					claimDeal = new ClaimDealService(IRConstant.DeviceId,dealId);
					claimDeal.runAsync(Claimlistener);
				}
			}
			else
			{
				ShowToast("You already use this deal");
			}
		}
		
	};

	private Servicable.ServiceListener Claimlistener = new Servicable.ServiceListener() {
		
		@Override
		public void onComplete(Servicable<?> service) {
			// The dialog is dismissed before either outcome is handled.
			progress.dismiss();
			if(service.getResponce().getHttpCode()==HttpURLConnection.HTTP_OK)
			{
				showConfirmAlert();
			}
			else
			{
				ShowToast(((ClaimDealService)service).getData().getMessage());
			}
		}
	}; 
	
	/**
	 * Uses REQUEST_FINISH so onActivityResult can start sign-up when the second button is chosen.
	 */
	private void showAlert(){
		Intent in = new Intent(this,AlertViewActivity.class);
		in.putExtra("title",  "Create An Account");
		in.putExtra("message","You are currently using a guest\naccount. Create a FREE account\nto Favorite and save stations");
		in.putExtra("button1", "Close");
		in.putExtra("button2", "Create Now!");
		startActivityForResult(in,REQUEST_FINISH);
	}
	
	/**
	 * Uses REQUEST_CONFIRM_DEAL so the second button leads to FavoritesDealListActivity.
	 */
	private void showConfirmAlert(){
		Intent in = new Intent(this,AlertViewActivity.class);
		in.putExtra("title",  "Use Deal!");
		in.putExtra("message","An email has been sent to your\naccount and this deal has been\nadded to your account profile.");
		in.putExtra("button1", "Close");
		in.putExtra("button2", "View My Deals");
		startActivityForResult(in,REQUEST_CONFIRM_DEAL);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either service may be null; each one that was started is cancelled.
		if(claimDeal!=null)
			claimDeal.cancelProcess();
		if(dealService!=null)
			dealService.cancelProcess();
	}
}
