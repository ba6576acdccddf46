/*
 * Runs the news list's network calls for O17_NewsAction and applies the results to its shared
 * items, page and count. The requester state picks the call and the handling: 1 first load, 2
 * refresh, 3 load more, 4 delete one item. Errors chain from onConnectFailed through onTimeout and
 * onServerError to onFailure, so only a first load gets a full-screen message. A delete relies on
 * NewsItemDeleteClickListener having set selectedId and position first, and it runs under a
 * loading dialog opened in onStart and closed in onFinish.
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
import com.example.examda.view.dialog.LoadingDialog;

import java.util.List;

class NewsActionNetTask extends NetworkTask {
	final O17_NewsAction action;
	NewsActionNetTask(final O17_NewsAction inAction) {
		action = inAction;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConnectFailed(Message inMessage) {
		// Only a first load shows the full-screen error; other states fall through to the next
		// handler.
		if (action.requester.getState() == 1) {
			action.showMessage(R.drawable.ic_no_network, action.getString(R.string.list_no_network), action.handler,
					true);
		} else {
			onTimeout(inMessage);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTimeout(Message inMessage) {
		if (action.requester.getState() == 1) {
			action.showMessage(R.drawable.ic_no_network, action.getString(R.string.list_no_network), action.handler,
					true);
		} else {
			onServerError(inMessage);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServerError(Message inMessage) {
		if (action.requester.getState() == 1) {
			action.showMessage(R.drawable.ic_server_error, action.getString(R.string.list_server_error),
					action.handler, true);
		} else {
			onFailure(inMessage);
		}
	}

	@Override
	public void onFailure(Message inMessage) {
		// End of the chain: a first load shows the load-failed screen, and any other state toasts
		// obj as a String.
		if (action.requester.getState() == 1) {
			action.showMessage(R.drawable.ic_load_failed, action.getString(R.string.list_load_failed), action.handler,
					true);
		} else {
			ToastUtil.show(action.context, (String) inMessage.obj);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Message inMessage) {
		// A null message or a state above 3 ends here, and only state 4 acts: it removes the
		// single row at the saved position. For example, deleting position 2 of 5 rows leaves 4
		// rows, and the later ones move up.
		if (inMessage == null | action.requester.getState() > 3) {
			if (action.requester.getState() != 4) {
				return;
			}
			action.items.remove(action.position);
			action.listAdapter.notifyDataSetChanged();
			return;
		}
		PageResult pageResult = (PageResult) inMessage.obj;
		// Load more appends; first load and refresh replace the rows.
		if (action.requester.getState() != 3) {
			action.items.clear();
		}
		action.items.addAll((List<SlideItem<MessageItem>>) pageResult.getList());
		switch (action.requester.getState()) {
		case 1:
			// Only a first load takes total and page from the server; an empty first page shows
			// the no-data screen.
			action.finishLoading();
			if (action.items.size() > 0) {
				action.totalCount = pageResult.getTotal();
				action.page = pageResult.getPage();
				action.listAdapter.notifyDataSetChanged();
			} else {
				action.showMessage(R.drawable.ic_no_data, action.getString(R.string.list_no_data));
			}
			break;
		case 2:
			action.finishLoading();
			action.listAdapter.notifyDataSetChanged();
			break;
		case 3:
			action.listAdapter.notifyDataSetChanged();
			break;
		}
		// Load more stays on while page is below getTotalPages(), so on the last page it is turned
		// off.
		if (action.page < action.getTotalPages()) {
			action.listView.setLoadMoreEnabled(true);
		} else {
			action.listView.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onStart() {
		if (action.requester.getState() == 1) {
			action.showLoading();
		}
		// A delete gets a loading dialog stored on the activity, and onFinish closes it under the
		// same state test.
		if (action.requester.getState() > 3) {
			action.loadingDialog = new LoadingDialog(action.context, R.string.loading, true);
		}
	}

	@Override
	public void onFinish() {
		// States other than the first load stop the list view's loading indicator.
		if (action.requester.getState() != 1) {
			action.listView.stopLoading();
		}
		if (action.requester.getState() > 3) {
			action.loadingDialog.close();
		}
	}

	@Override
	public Message doRequest() {
		Message message = null;
		// 1: first load, 2: refresh, 3: load more, 4: delete
		switch (action.requester.getState()) {
		case 1:
		case 2:
		case 3:
			if (action.accountManager.isGuest(action.context)) {
				// Guests are fetched with the user id "0" instead of an account's id; everything
				// else matches the non-guest call.
				message = new MessageApi().getMessages(action.context, "0", ConsultUtils.getCategoryId(action.context), 8, action.page, 10);
			} else {
				message = new MessageApi().getMessages(action.context, action.accountManager.getAccount(action.context).getUserId(),
						ConsultUtils.getCategoryId(action.context), 8, action.page, 10);
			}
			break;
		case 4:
			// Deletes only the id saved by NewsItemDeleteClickListener.
			message = new MessageApi().deleteMessages(action.context, action.selectedId, action.accountManager.getAccount(action.context).getUserId());
			break;
		}
		return message;
	}
}
