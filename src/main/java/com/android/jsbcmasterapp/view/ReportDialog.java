/*
 * Bottom-anchored report dialog: it lists four fixed reasons, lets the user tick any number of
 * them, and on finish sends the ticked reasons through HomBiz.report for commentId and globalId,
 * which the caller sets before sending. The selection list is handed to the adapter, so a redraw
 * shows the current ticks. A 200 result closes the dialog.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.RePortDialogAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报Dialog
 *
 */
public class ReportDialog extends Dialog {
	
	/**
	 * Rebuilt on each send from the ticked reasons in tap order, each one followed by a comma.
	 */
	public String reportReason="";
	
	public String commentId;
	public String globalId;

	private Context context;

	private List<String> list=new ArrayList<String>();
	private ListView listview_report;
	private RePortDialogAdapter rePortDialogAdapter;
	/**
	 * Ticked reasons in the order they were tapped; tapping one again removes it.
	 */
	private List<String> list_choose=new ArrayList<String>();
	private TextView tv_finish;


	public ReportDialog(Context context) {
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Window win = getWindow();
		setContentView(Res.getLayoutID("report_dialog"));
		// Pins the window to the bottom of the screen at full width and content height.
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		initViews();
		initListener();
	}

	/**
	 * 加载数据
	 */
	private void initViews() {
		
		list.add("违法信息");
		list.add("淫秽色情");
		list.add("恶意攻击谩骂");
		list.add("其他");		
		
		tv_finish=(TextView) findViewById(Res.getWidgetID("tv_finish"));				
		
		listview_report=(ListView) findViewById(Res.getWidgetID("listview_report"));
				
		rePortDialogAdapter=new RePortDialogAdapter(context);		
		
		rePortDialogAdapter.list=list;
		
		listview_report.setAdapter(rePortDialogAdapter);							

	}
	
	private void initListener(){
		

		//选择原因
		listview_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String name=list.get(position);
				
				// Toggles the reason by its text; the adapter is given this list and redrawn to
				// show the change.
				if(list_choose.contains(name)){
					list_choose.remove(name);
				}else{
					list_choose.add(name);
				}
				
				rePortDialogAdapter.choose_list=list_choose;
				rePortDialogAdapter.notifyDataSetChanged();				
			}
		});
		
		tv_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				report();				
			}
		});
	}

	private void report() {
		
		// Cleared first so repeated taps on finish don't stack earlier reasons.
		reportReason="";
		
		if(list_choose==null||list_choose.size()==0){
			ToastUtils.showToast(context, "请选择原因");			
			return;
		}
		
		// E.g. ticking 违法信息 and then 其他 yields "违法信息,其他," with a trailing comma.
		for(int i=0;i<list_choose.size();i++){
			reportReason=reportReason+list_choose.get(i)+",";
		}
		
		HomBiz.getInstance().report(context, commentId,globalId, reportReason, new OnHttpRequestListener<BaseBean>() {
			
			@Override
			public void onResult(int state, String msg, BaseBean data) {
				
				ToastUtils.showToast(context, msg);
				
				// On any other state the dialog and its ticks stay in place after the server
				// message is shown.
				if(state==200){
					ReportDialog.this.dismiss();
				}
			}
		});
		
		
	}
}
