/*
 * Runs the question list's network calls for O16_QuesHome and writes results into its shared
 * items, page and count. The requester state selects the call and the handling: 1 first load, 2
 * refresh, 3 load more, 4 delete one item. Errors chain from onConnectFailed to onFailure, so only
 * a first load shows a full-screen message and other states toast. A delete depends on
 * QuesHomeDeleteClickListener having set selectedId and position first.
 */
package com.example.examda.module.own.activity;

import android.os.Message;

import com.synono.library.methods.networking.NetworkTask;
import com.synono.library.model.SlideItem;
import com.example.examda.R;
import com.example.examda.api.MessageApi;
import com.example.examda.entitys.MessageItem;
import com.example.examda.entitys.PageResult;
import com.example.examda.module.consult.utils.ConsultUtils;
import com.example.examda.view.ToastUtil;

import java.util.List;

class QuesHomeNetTask extends NetworkTask {
	final O16_QuesHome home;
	QuesHomeNetTask(final O16_QuesHome inHome) {
		home = inHome;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConnectFailed(Message inMessage) {
		// Only a first load shows the full-screen error; other states fall through to the next
		// handler.
		if (home.requester.getState() == 1) {
			home.showMessage(R.drawable.ic_no_network, home.getString(R.string.list_no_network), home.handler, true);
		} else {
			onTimeout(inMessage);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTimeout(Message inMessage) {
		if (home.requester.getState() == 1) {
			home.showMessage(R.drawable.ic_no_network, home.getString(R.string.list_no_network), home.handler, true);
		} else {
			onServerError(inMessage);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServerError(Message inMessage) {
		if (home.requester.getState() == 1) {
			home.showMessage(R.drawable.ic_server_error, home.getString(R.string.list_server_error), home.handler,
					true);
		} else {
			onFailure(inMessage);
		}
	}

	@Override
	public void onFailure(Message inMessage) {
		// End of the chain: a first load shows the load-failed screen, and any other state toasts
		// obj as a String.
		if (home.requester.getState() == 1) {
			home.showMessage(R.drawable.ic_load_failed, home.getString(R.string.list_load_failed), home.handler, true);
		} else {
			ToastUtil.show(home.context, (String) inMessage.obj);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Message inMessage) {
		// A null message or a state above 3 ends here, and only state 4 acts, removing the single
		// row at the saved position.
		if (inMessage == null | home.requester.getState() > 3) {
			if (home.requester.getState() != 4) {
				return;
			}
			home.items.remove(home.position);
			home.listAdapter.notifyDataSetChanged();
			return;
		}
		PageResult pageResult = (PageResult) inMessage.obj;
		// Load more appends; first load and refresh replace the rows.
		if (home.requester.getState() != 3) {
			home.items.clear();
		}
		home.items.addAll((List<SlideItem<MessageItem>>) pageResult.getList());
		switch (home.requester.getState()) {
		case 1:
			// Only a first load takes total and page from the server; an empty first page shows
			// the no-data screen.
			home.finishLoading();
			if (home.items.size() > 0) {
				home.totalCount = pageResult.getTotal();
				home.page = pageResult.getPage();
				home.listAdapter.notifyDataSetChanged();
			} else {
				home.showMessage(R.drawable.ic_no_data, home.getString(R.string.list_no_data));
			}
			break;
		case 2:
			home.finishLoading();
			home.listAdapter.notifyDataSetChanged();
			break;
		case 3:
			home.listAdapter.notifyDataSetChanged();
			break;
		}
		// Load more stays on while page is below getTotalPages(), and it is switched off on the
		// last page.
		if (home.page < home.getTotalPages()) {
			home.listView.setLoadMoreEnabled(true);
		} else {
			home.listView.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onStart() {
		if (home.requester.getState() == 1) {
			home.showLoading();
		}
	}

	@Override
	public void onFinish() {
		// States other than the first load stop the list view's loading indicator.
		if (home.requester.getState() != 1) {
			home.listView.stopLoading();
		}
	}

	@Override
	public Message doRequest() {
		Message message = null;
		// 1: first load, 2: refresh, 3: load more, 4: delete
		switch (home.requester.getState()) {
		case 1:
		case 2:
		case 3:
			if (home.accountManager.isGuest(home.context)) {
				// Guests are fetched with the user id "0" instead of an account's id.
				message = new MessageApi().getMessages(home.context, "0", ConsultUtils.getCategoryId(home.context), 2, home.page, 10);
			} else {
				message = new MessageApi().getMessages(home.context, home.accountManager.getAccount(home.context).getUserId(),
						ConsultUtils.getCategoryId(home.context), 2, home.page, 10);
			}
			break;
		case 4:
			message = new MessageApi().deleteMessages(home.context, home.selectedId, home.accountManager.getAccount(home.context).getUserId());
			break;
		}
		return message;
	}
}
