/*
 * Builds the dialog in the constructor. It looks up the current user's family record and shows its
 * ActiveNO as the invitation code, or nothing after the label when there is no record. The
 * positive button asks FamilyService to remove the member. On success it toasts and calls
 * onFamilyChanged, and on failure it shows the network prompt.
 */
package com.fentatro.healthywalk.ui.personal.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.util.SysConfig;

/**
 * 朋友组对话框：显示朋友组名称与邀请码，可退出朋友组；退出成功后回调 onFamilyChanged
 */
public class FamilyDialog extends AlertDialog {

	public interface FamilyListener {
		void onFamilyChanged();
	}

	public FamilyDialog(final Context context, final FamilyListener listener, String familyName) {
		super(context);
		final SysConfig config = SysConfig.getConfig(context);
		UsrFamily family = new UsrFamilyRepository(context).getFamilyMember(config.getUserID_());
		setTitle(familyName);
		setMessage("邀请码：" + (family == null ? "" : family.getActiveNO()));
		setButton(BUTTON_POSITIVE, context.getString(R.string.family_leave), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// listener is called only on success, so it must be non-null whenever leaving can
				// succeed.
				if (new FamilyService(context).deleteFamilyMember(config)) {
					Toast.makeText(context, "已退出朋友组", Toast.LENGTH_LONG).show();
					listener.onFamilyChanged();
				} else {
					Toast.makeText(context, R.string.prompt_net, Toast.LENGTH_LONG).show();
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
