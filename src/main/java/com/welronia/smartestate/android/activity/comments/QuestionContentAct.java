/*
 * Shows one question's header (author, picture, time, text) above a pull-to-refresh list of its
 * answers, and lets a signed-in user answer it, reply to an answer, like an answer, or delete it.
 * The caller passes the question fields as intent extras, and initView fills the header and starts
 * the first QuestionContentListTask. Paging, refresh, reply, like and delete each run as an
 * AsyncTask against the app's ApiManager. Results return on the main thread, where they update the
 * adapter, the paging fields mCurrentPage and mHasMorePage, and the reply count. Click handlers
 * set the shared reply target (mReplyId, atUserId, mAnswerType), which is then sent with the
 * inline box or handed to QuestionAanswerActtivity. A successful reply, like or update broadcast
 * reloads page 1, and setResult(1) tells the caller to refresh.
 */
package com.welronia.smartestate.android.activity.comments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.Comment;
import com.welronia.smartestate.android.data.dto.QuestionContentResultDTO;
import com.welronia.smartestate.android.data.dto.Replay;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.MyAlertDialog;
import com.welronia.smartestate.android.view.PullRefreshListView;
import com.welronia.smartestate.android.view.RoundedImageView;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 问答模块问题详情子界面
 *
 */
public class QuestionContentAct extends BasicAct implements PullRefreshListView.OnRefreshListener,AdapterView.OnItemClickListener,PullRefreshListView.OnLoadMoreListener{
	private static final String TAG = QuestionContentAct.class.getSimpleName();
	/**
	 * Upper bound on characters in the inline answer box, enforced while typing by the
	 * TextWatcher; the send handler checks the same bound with a literal 168, so both must change
	 * together.
	 */
	private static final int LIMIT_WORD = 168;
	
	/**
	 * Holds a Config.AnswerType name: TXT for answering the question itself, REPLY for replying to
	 * an answer, REPLYAT for replying to a specific line in an answer's thread; both the inline
	 * send and the reply screen read it.
	 */
	private String mAnswerType = Config.AnswerType.TXT.toString(); // 回复类型
	/**
	 * Page number string that pull-to-refresh requests, so a refresh always starts from the first
	 * page.
	 */
	private String mFirstPageNo = "1";
	private float mdimen;
	/**
	 * One-based page that the next QuestionContentListTask asks for; it is advanced only after a
	 * full page arrives and set back to 1 by refresh, reply, like and the update broadcast.
	 */
	private int mCurrentPage = 1;
	private static final int praiseSuccess = 1;        //点赞成功 
	EditText mWriteAnswerEdit;  //写答案
	ImageView mSendAnswerImg;
	ImageView mAnswerQuestionImg;
	TextView mReplayNumTxt;
	Button mAddButton;
	TextView mQuestionBodyTxt;
	RoundedImageView mQuestionUserPicImg;
	TextView mQuestionUserNameTxt,mQuestionPassTimeTxt;
	PullRefreshListView mListView;
	/**
	 * True when the last page loaded had 15 items and was not the server's last page; onLoadMore
	 * reads it to decide between fetching more and dropping the footer.
	 */
	private boolean mHasMorePage;
	DialogListAdapter mDialogListAdapter;
	ImageButton ivLeftBtnButton;
	/**
	 * The loading dialog built here is shown by SendQuestionTask before its request and closed
	 * when the result arrives.
	 */
	private MyAlertDialog myAlertDialog = new MyAlertDialog(this); // 加载信息提示控件
	/**
	 * Current signed-in user, or null when signed out; it is reloaded in onResume and in the click
	 * handlers, and getView reads it to decide whether like lines get text.
	 */
	private User mUser = null;
	
	/**
	 * Each task field keeps only the most recently started task of its kind, and onDestroy cancels
	 * through these references.
	 */
	private QuestionContentListTask mQuestionContentListTask;
	private  SendQuestionTask  mSendQuestionTask;
	private  PraiseAnswerTask  mPraiseAnswerTask;
	private  RefreshTask  mRefreshTask;
	private  DeleteAnswerTask mDeleteAnswerTask;
	
	private String mNickName;
	private String mQuestionId = "";     //问题ID
	private String mReplyId = ""; //被回复的评论ID，为空时表示对问题进行回复
	/**
	 * User id that a reply is addressed to; it is taken from a reply line's tag, and an empty
	 * string means no specific user.
	 */
	private String atUserId = "";
	
	
	
	/**
	 * 启动Action
	 */
	public static void actionQuestionContentAct(Activity activity,String questionId,String questionContent,String userPicUrl
			,String nickName,String passTime,String currentUserId) {
		// The extra keys written here are the ones initView reads back, so renaming one side
		// breaks the header. Request code 1 pairs with the result code 1 that this screen sets
		// when the caller's list should refresh.
		Intent intent = new Intent(activity, QuestionContentAct.class);
		intent.putExtra("questionId", questionId);
		intent.putExtra("questionBody", questionContent);
		intent.putExtra("userPicUrl", userPicUrl);
		intent.putExtra("name", nickName);
		intent.putExtra("passTime", passTime);
		intent.putExtra("userId", currentUserId);
		activity.startActivityForResult(intent,1);
	}

	@Override
	protected void initView() {
		// The layout must be set before any findViewById below, or they all return null.
		setContentView(R.layout.dialog_question_content_layout);
        initSystemBar();
        Intent intent = getIntent();
        mdimen = getResources().getDimension(R.dimen.normal_text);
        mPageLoadingViewIndex = 2;
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mAddButton = (Button) findViewById(R.id.question_add_answer);
		mAddButton.setOnClickListener(this);
		mWriteAnswerEdit = (EditText) findViewById(R.id.dialog_write_answer);
		mSendAnswerImg = (ImageView) findViewById(R.id.dialog_send_answer);
		mListView = (PullRefreshListView) findViewById(R.id.list_refresh);
		mAnswerQuestionImg = (ImageView) findViewById(R.id.dialog_body_answer);
		mReplayNumTxt = (TextView) findViewById(R.id.replay_num);
		mQuestionBodyTxt = (TextView) findViewById(R.id.dialog_body_msg_name);
		mQuestionUserPicImg = (RoundedImageView) findViewById(R.id.dialog_body_header_icon);
		mQuestionUserNameTxt = (TextView) findViewById(R.id.dialog_body_name);
		mQuestionPassTimeTxt = (TextView) findViewById(R.id.dialog_body_time);
		
		String currentUserId = intent.getStringExtra("userId");
		mNickName = intent.getStringExtra("name");
		
		// The header comes straight from the intent extras and is not fetched again, so it shows
		// what the caller passed.
		mQuestionBodyTxt.setText(intent.getStringExtra("questionBody"));
		// Loading the author picture is guarded so a bad URL or loader error is only logged and
		// does not abort the rest of initView.
		try{
		    ImageLoadUtil.getInstance().load(intent.getStringExtra("userPicUrl"),
						  mQuestionUserPicImg,
						  R.drawable.default_header);
		}catch (Exception e) {
			LogUtil.e(TAG, "获取头像地址出错");
		}
		mQuestionUserNameTxt.setText(mNickName);
		mQuestionPassTimeTxt.setText(intent.getStringExtra("passTime"));
		mQuestionId = intent.getStringExtra("questionId");
		// The adapter starts empty; rows arrive when the QuestionContentListTask started at the
		// end of this method finishes.
		mDialogListAdapter = new DialogListAdapter(app);
		mListView.setAdapter(mDialogListAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
		mAnswerQuestionImg.setOnClickListener(this);
		mSendAnswerImg.setOnClickListener(this);
		
		
        //限制输入字数
        mWriteAnswerEdit.addTextChangedListener(new TextWatcher() {
            // temp keeps the CharSequence handed to beforeTextChanged, and afterTextChanged
            // measures its length against LIMIT_WORD.
            private CharSequence temp;//监听前的文本
            private int selectionStart ;
            private int selectionEnd;
                 
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                temp = s;
            }
                     
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }
                     
            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before any deletion, because deleting moves the cursor and
                // the deletion range depends on it.
                selectionStart = mWriteAnswerEdit.getSelectionStart();
                selectionEnd = mWriteAnswerEdit.getSelectionEnd();
                // Over the limit, the range from one character before the cursor to the selection
                // end is removed; typing a 169th character at the end therefore removes that
                // character, leaving 168.
                if (temp.length() > LIMIT_WORD) {
                Toast.makeText(QuestionContentAct.this,  "字数不能超过168个", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionStart;
                    mWriteAnswerEdit.setText(s);
                    mWriteAnswerEdit.setSelection(tempSelection);
                }
            }
        });
        
        mQuestionUserPicImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        
        
        
        //获取更新回复列表
        updateQSlist();
        //注册广播接收者
        initReceiver();
        
		
	}
	
	/**
	 * 更新回复列表
	 */
	private void updateQSlist() {
		// Parameters go in the order page, page size, question id, which is how doInBackground
		// reads them; with mCurrentPage at 1 this requests the first 15 answers.
		mQuestionContentListTask = (QuestionContentListTask) new QuestionContentListTask().execute
		(new String[] {String.valueOf(mCurrentPage),String.valueOf(15),mQuestionId});
	}

	//注册广播接收者
	private void initReceiver(){
		// Registered here and unregistered in onDestroy, so updates reach the list only while this
		// screen exists; the action string must match the one the sender broadcasts.
		registerReceiver(updateRerceReceiver, new IntentFilter("com.welronia.smartestate.android.ACTION_UPDATE_ANSWER_INFO"));
	}
	
	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void refreshData(int flag) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading the user on resume picks up a login completed in LoginActivity while this
		// screen was paused.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tasks are cancelled after super.onDestroy; only the task each field still references is
		// cancelled, not earlier ones of the same kind.
		cancelAsyncTask(mSendQuestionTask);
		cancelAsyncTask(mPraiseAnswerTask);
		cancelAsyncTask(mRefreshTask);
		cancelAsyncTask(mQuestionContentListTask);
		cancelAsyncTask(mDeleteAnswerTask);
		 if(updateRerceReceiver != null){
            unregisterReceiver(updateRerceReceiver);
		 }
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// Opens the full answer screen while keeping the current mReplyId and atUserId, so after
		// tapping an answer's reply line this button continues that reply; question_add_answer
		// clears them instead.
		case R.id.dialog_body_answer://输入文字回答
			mUser = app.getmUser();
			if (mUser == null) {
				LoginActivity.startAction(this);
			} else {
				mAnswerType = Config.AnswerType.TXT.toString();
				QuestionAanswerActtivity.actionQWact(QuestionContentAct.this,
						mQuestionId,
						mReplyId,
						atUserId,
						mAnswerType,
						mNickName);
			}
			break;
		// The inline send uses whatever reply target the list clicks last set, checks for empty
		// text and the 168-character bound, and only then calls sendAndswer.
		case R.id.dialog_send_answer://回复评论
			mUser = app.getmUser();
			if (mUser ==null) {
				LoginActivity.startAction(this);
			} else {
			    String content = mWriteAnswerEdit.getText().toString();
				if(StringUtil.isEmpty(content)){
					Toast.makeText(QuestionContentAct.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
					break;
				}
				if (content.length() > 168) {
					Toast.makeText(QuestionContentAct.this, "字数不能超过168个", Toast.LENGTH_SHORT).show();
					break;
				}
				//回复数据上传
				sendAndswer(mQuestionId,mReplyId,content,atUserId,mAnswerType);
			}
			break;
		// Clears the reply target before opening the answer screen, so the answer goes to the
		// question itself rather than to an earlier chosen comment.
		case R.id.question_add_answer: //默认回复
			mUser = app.getmUser();
			if (mUser ==null) {
				LoginActivity.startAction(this);
			} else {
				mAnswerType = Config.AnswerType.TXT.toString();
				atUserId = "";
				mReplyId = "";
				QuestionAanswerActtivity.actionQWact(QuestionContentAct.this,
						mQuestionId,
						mReplyId,
						atUserId,
						mAnswerType,
						mNickName);
			}
			
			break;
		// Both the title text and the title image on the left close the screen.
		case R.id.title_left:
		case R.id.title_img_left:
			finish();
			break;

		}
	}
	
	/**
	 * 发送问题消息前的界面布局
	 */
	private void sendQuestionMessageView() {
		// The view is made focusable before requestFocus, because requesting focus on a view that
		// cannot take it has no effect and the keyboard would not open on it.
		mWriteAnswerEdit.setFocusable(true);
		mWriteAnswerEdit.setFocusableInTouchMode(true);
		mWriteAnswerEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mWriteAnswerEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mWriteAnswerEdit, 0);
	}
	/**
	 * 发送消息
	 * @param questionId  问题Id 
	 * @param replyId     被回答Id
	 * @param content     回复内容
	 * @param atUserId    回复人id
	 * @param answerType  回复类型
	 */
	public void sendAndswer(String questionId,String replyId,String content,String atUserId,String answerType) {
		// The five values go into one array in the order SendQuestionTask.doInBackground reads
		// them by index.
		mSendQuestionTask = (SendQuestionTask) new SendQuestionTask().execute(new String[] {questionId,replyId,content,atUserId,answerType});
	}
	

    /**
     * 回复列表原ListView
     *
     */
	public class DialogListAdapter extends BaseAdapter{
		
		/**
		 * Backs the answer list; each row shows one Comment with its nested reply lines built at
		 * bind time.
		 */
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * initData replaces this reference with the caller's list and addData appends into the
		 * current one, so after a reload later pages are added to the list object that was passed
		 * in.
		 */
		private List<Comment> dataList = new ArrayList<Comment>();
		
		
		public DialogListAdapter (Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}
		
        /**
         * 初始化数据刷新
         * @param list
         */
		public void initData (List<Comment> list) {
			// A null or empty list keeps the old rows yet still invalidates the view, so a reload
			// that returns no items leaves the previous answers on screen.
			if (list != null && list.size() > 0) {
				this.dataList = list;
			}
			notifyDataSetInvalidated();
		}
		
		/**
		 * 底拉刷新
		 * @param list
		 */
		public void addData (List<Comment> list) {
			// Appends a further page; as with initData, an empty page leaves the rows unchanged.
			if (list != null && list.size() > 0) {
				this.dataList.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so ids change when rows are inserted before them.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final Comment item = dataList.get(position);
			QuestionContentItemView questionContentItemView;
			// A new row inflates its layout and stores its views in a QuestionContentItemView tag;
			// a recycled row reads them back from the tag.
			if(convertView == null) {
				questionContentItemView = new QuestionContentItemView();
				convertView = inflater.inflate(R.layout.question_content_body_item, null);
				questionContentItemView.userPicImg = (RoundedImageView) convertView.findViewById(R.id.dialog_header_icon);
				questionContentItemView.contentTxt = (TextView) convertView.findViewById(R.id.dialog_content);
				questionContentItemView.nameTxt = (TextView) convertView.findViewById(R.id.dialog_name);
				questionContentItemView.timeTxt = (TextView) convertView.findViewById(R.id.dialog_time);
				questionContentItemView.praiseImg = (ImageView) convertView.findViewById(R.id.dialog_praise);
				questionContentItemView.replayImg = (ImageView) convertView.findViewById(R.id.dialog_answer);
				questionContentItemView.answerLayout = (LinearLayout)convertView.findViewById(R.id.dialog_question_layout);
				convertView.setTag(questionContentItemView);
			} else {
				questionContentItemView = (QuestionContentItemView) convertView.getTag();
			}
			questionContentItemView.nameTxt.setText(item.getNickName());
			questionContentItemView.contentTxt.setText(item.getContent());
			questionContentItemView.timeTxt.setText(item.getPastTime());
			try{
			   ImageLoadUtil.getInstance().load(item.getUserPicUrl(), 
					questionContentItemView.userPicImg, 
					R.drawable.default_header);
			}catch (Exception e) {
				LogUtil.e(TAG, "获取头像地址出错");
			}
			
			
			//问答结果回复列表TextView
			//初始化LinearLayout
			questionContentItemView.answerLayout.removeAllViews();
			int count = item.getReplyItems().size();
			if (count > 0) {
			    List<Replay> replyItems = item.getReplyItems();
			    // A lone AGREE line is itself hidden below, so the whole container is hidden too
			    // rather than showing an empty box.
			    if (count == 1 && "AGREE".equals(replyItems.get(0).getReplyType())) {
			    	questionContentItemView.answerLayout.setVisibility(View.GONE);
			    } else {
			    	questionContentItemView.answerLayout.setVisibility(View.VISIBLE);
			    }
				for (int i = 0;i < count;i++){
					TextView answerTxt = new TextView(mContext);
					answerTxt.setTextColor(getResources().getColor(R.color.color_dialog_question_text));
					// TXT lines read "from : content", AGREE lines are hidden and disabled with a
					// like icon, and any other type becomes colored "from 回复 to: content" text
					// from getColorString.
					if (replyItems.get(i).getReplyType().equals("TXT")) {
						answerTxt.setText(replyItems.get(i).getFromUser()+" : " +replyItems.get(i).getContent().toString());
					} else if (replyItems.get(i).getReplyType().equals("AGREE")) {
						answerTxt.setVisibility(View.GONE);
						answerTxt.setText(mUser == null ? "" : replyItems.get(i).getContent());
						answerTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_detail_good_sel), null, null, null);
						answerTxt.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.padd_right_question_answer));
						answerTxt.setEnabled(false);
					} else {
						answerTxt.setText(getColorString(replyItems.get(i).getFromUser(),
								                         replyItems.get(i).getToUser(),
								                         replyItems.get(i).getContent().toString()));
					}
					// The line's sender id is kept in its tag so the click handler can make that
					// user the reply target.
					answerTxt.setTag(replyItems.get(i).getFromUserId());
					questionContentItemView.answerLayout.addView(answerTxt);
					// Tapping a line sets the shared reply target: REPLYAT, this comment's id as
					// mReplyId, the tagged sender as atUserId. The target stays set for the inline
					// send and the answer button afterwards.
					answerTxt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mUser = app.getmUser();
							if (mUser == null) {
								LoginActivity.startAction(QuestionContentAct.this);
							} else {
							     atUserId = (String) v.getTag();
								 mAnswerType = Config.AnswerType.REPLYAT.toString();
								 mReplyId = item.getId();
								 QuestionAanswerActtivity.actionQWact(QuestionContentAct.this,
										 mQuestionId,
										 mReplyId,
										 atUserId,
										 mAnswerType,
										 item.getNickName());
							}
							
						}
					});
				}
			} else {
				questionContentItemView.answerLayout.setVisibility(View.GONE);
			}
			// The like icon is chosen from the comment's own YES/NO agree flag from the server, so
			// it changes only after the list is reloaded.
			if (item.getMyAgree().equals("YES")) 
				questionContentItemView.praiseImg.setImageResource(R.drawable.comment_detail_good_sel);
			else 
				questionContentItemView.praiseImg.setImageResource(R.drawable.comment_detail_good);
			//文字回复回复按钮回复图标
			questionContentItemView.replayImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mUser = LoginPreference.getInstance(QuestionContentAct.this)
							                .getCurrentUser();
					if (mUser == null) {
						LoginActivity.startAction(QuestionContentAct.this);  
					} else {
					    mAnswerType = Config.AnswerType.REPLY.toString();
					    mReplyId = item.getId();
					    QuestionAanswerActtivity.actionQWact(QuestionContentAct.this,
                                  mQuestionId,
                                  mReplyId,
                                  atUserId,
                                  mAnswerType,
                                  item.getNickName());
					}
				}
			});
			//点赞按钮点赞图标，未登录时不做处理
			questionContentItemView.praiseImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mUser = LoginPreference.getInstance(QuestionContentAct.this)
							                .getCurrentUser();
					if (mUser != null) {
					    mPraiseAnswerTask = (PraiseAnswerTask) new PraiseAnswerTask().execute(new String[]{item.getId(),
							item.getMyAgree().equals("NO") ? "YES" : "NO"});
					}
				}
			});

			return convertView;
			
		}

		
	}
	/*** 控件集合*/
	public class QuestionContentItemView {
		/**
		 * Views of one row, kept in the row's tag so reused rows skip findViewById.
		 */
		public ImageView replayImg;
		public ImageView praiseImg;
		public TextView timeTxt;
		public TextView nameTxt;
		public TextView contentTxt;
		public RoundedImageView userPicImg;
		public LinearLayout answerLayout;
	}
     
    /**
     * 问题回复的内容列表页
     *
     */
	private class QuestionContentListTask extends AsyncTask<String, Void, QuestionContentResultDTO> {
		/**
		 * Runs off the main thread; a MessagingException is swallowed and null is returned, which
		 * onPostExecute treats as nothing to show.
		 */
		@Override
		protected QuestionContentResultDTO doInBackground(String... params) {
			// doInBackground()内可以调用 publishProgress()更新实时的任务进度，doInBackground()完成后的返回结果将作为 onPostExecute()的参数;
			String currentPage = params[0];
			String pageSize = params[1];
			String id = params[2];
			QuestionContentResultDTO questionContentList = null;
			try {
			  // The same ApiManager call serves first load, paging and reloads; only the page
			  // argument differs.
			  questionContentList = app.getApiManager().getQuestionContentList(currentPage, pageSize, id);
			  
			  } catch (MessagingException e) {
			}
			return questionContentList;
		}
		/***
		 * 运行在主线程。用于接收耗时操作完成后传回的结果，并根据此结果进行更新UI操作
		 ***/
		@Override
		protected void onPostExecute(QuestionContentResultDTO result) {
			// The load-more state is finished before the null check, so the footer stops spinning
			// even when the request failed.
			mListView.onLoadMoreComplete(true);
			if (result != null) {
				// More pages exist only when exactly 15 items came back and this page is not the
				// last; for example, page 1 with 15 items and last page 3 gives true, and page 2
				// with 9 items gives false.
				mHasMorePage = result.getResult().getCommentItems().size() == 15
						&& mCurrentPage != result.getPageInfo().getLastPageNumber();
				// Page 1 replaces the rows, which is how reply, like and broadcast reloads reset
				// the list; any other page is appended.
				if (mCurrentPage == 1) {
				    mDialogListAdapter.initData(result.getResult().getCommentItems());
				    mListView.onLoadMoreComplete(true);
				}
				else {
					mDialogListAdapter.addData(result.getResult().getCommentItems());
					mListView.onLoadMoreComplete(true);
				}
				if (mHasMorePage) {
					mListView.resetFooter();
					// The counter is advanced only when another page exists, so it always names
					// the next page to request.
					mCurrentPage++;
				}
				String questionTotalNum = result.getResult().getTotalNum();
				// The answer total from the server fills the count label and picks the input hint,
				// whose wording depends on whether anyone has answered yet.
				mReplayNumTxt.setText(String.format(getString(R.string.question_body_replaynum), questionTotalNum));
				if(Integer.parseInt(questionTotalNum) > 0) {
					mWriteAnswerEdit.setHint("我也要回答楼主问题 (168字以内)");
				} else {
					mWriteAnswerEdit.setHint("回答楼主问题 (168字以内)");
				}
			}
		}
	 		
	}
	
	 /**
     * 下拉刷新
     *
     */
	private class RefreshTask extends AsyncTask<String, Void, QuestionContentResultDTO> {
			/**
			 * Identical request to QuestionContentListTask, but started from onRefresh with the
			 * fixed first page.
			 */
			@Override
			protected QuestionContentResultDTO doInBackground(String... params) {
				// doInBackground()内可以调用 publishProgress()更新实时的任务进度，doInBackground()完成后的返回结果将作为 onPostExecute()的参数;
				String currentPage = params[0];
				String pageSize = params[1];
				String id = params[2];
				QuestionContentResultDTO questionContentList = null;
				try {
					questionContentList = app.getApiManager().getQuestionContentList(currentPage,pageSize,id);
				} catch (MessagingException e) {
				}
				return questionContentList;
			}
			/***
			 * 运行在主线程。用于接收耗时操作完成后传回的结果，并根据此结果进行更新UI操作
			 ***/
			@Override
			protected void onPostExecute(QuestionContentResultDTO result) {
				// The refresh indicator is stopped before the null check, so a failed refresh
				// still ends the pull animation.
				mListView.onRefreshComplete();
				if (result != null) {
					// Paging restarts at 1 and follows the same full-page rule; for example, 15
					// items with last page 2 leaves mCurrentPage at 2 for the next load-more.
					mCurrentPage = 1;
					mHasMorePage = result.getResult().getCommentItems().size() == 15
							&& mCurrentPage != result.getPageInfo().getLastPageNumber();
					if (mHasMorePage) {
						mListView.resetFooter();
						mCurrentPage++;
						mListView.mLoadMoreState = 1;
					}
					// Refreshed rows replace the list through initData, so an empty result keeps
					// the old rows.
					mDialogListAdapter.initData(result.getResult().getCommentItems());
				}
			}
	}
	
	 /**
     * 回复问题或评论
     *
     */
	private class SendQuestionTask extends AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
//		onPreExecuted() 运行在主线程中，这里可以选择做一些UI准备工作，如显示一 个进度条对话框;
		String loginStr = "";
		/**
		 * The loading dialog is shown on the main thread before the request and is closed at the
		 * start of onPostExecute.
		 */
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            myAlertDialog.showDialogLoading().show();
        }
		@Override
		protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {
//			 doInBackground()内可以调用 publishProgress()更新实时的任务进度，doInBackground()完成后的返回结果将作为 onPostExecute()的参数;
			String questionId = params[0];
			String replyId = params[1];
			String content = params[2];
			String atUserId = params[3];
			String answerType = params[4];
			com.welronia.smartestate.android.data.dto.Result writeQuestionAnswer = null;
			try {
				// On a MessagingException its message is kept in loginStr and null is returned;
				// onPostExecute shows that message.
				writeQuestionAnswer = app.getApiManager().writeQuestionReply(questionId,replyId,content,atUserId,answerType);
			} catch (MessagingException e) {
             loginStr = e.getMessage();
			}
			return writeQuestionAnswer;
		}
		/***
		 * 运行在主线程。用于接收耗时操作完成后传回的结果，并根据此结果进行更新UI操作
		 ***/
		@Override
		protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
			// The dialog is closed first so it disappears for success, server error and failure
			// alike.
			myAlertDialog.closeDialogLoading();
			if (result != null) {
				
				// Result code "0" means success: the keyboard is hidden, the box is cleared, page
				// 1 is reloaded and the caller is flagged to refresh.
				if ("0".equals(result.getResultCode())) {
				     Toast.makeText(QuestionContentAct.this, "回复成功!", Toast.LENGTH_LONG).show();
				     InputMethodManager imm = (InputMethodManager) QuestionContentAct.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					 if(imm.isActive()) {
						 imm.hideSoftInputFromWindow(mWriteAnswerEdit.getApplicationWindowToken() ,0 );
					 }
				     mWriteAnswerEdit.setText("");
				     // After a successful reply page 1 is fetched again and replaces the list.
				     mCurrentPage = 1;
				     // Reuses the list task with mCurrentPage at 1, so its onPostExecute replaces
				     // the rows rather than appending.
				     mQuestionContentListTask = (QuestionContentListTask) new QuestionContentListTask().execute
					(new String[] {String.valueOf(mCurrentPage),String.valueOf(15),mQuestionId});
				     //通知上一界面进行更新操作
				     setResult(1,getIntent());
				}
				// Code "-1" shows the server's message; any other non-zero code gives no feedback.
				if ("-1".equals(result.getResultCode())) {
					Toast.makeText(QuestionContentAct.this, result.getResultInfo(), Toast.LENGTH_LONG).show();
				}
				
			} else {
				// A null result means the request failed, and the stored exception message is
				// shown; if none was stored the toast is empty.
				Toast.makeText(QuestionContentAct.this, loginStr, Toast.LENGTH_LONG).show();
			}
		}
		
		
	 		
	}
	
	 /**
     * 点赞单独回复
     *
     */
	private class PraiseAnswerTask extends AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
//		onPreExecuted() 运行在主线程中，这里可以选择做一些UI准备工作，如显示一 个进度条对话框;
		String loginStr = "";
		/**
		 * This task uses the base activity's showDialog and dismissDialog rather than
		 * myAlertDialog.
		 */
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
		@Override
		protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {
//			 doInBackground()内可以调用 publishProgress()更新实时的任务进度，doInBackground()完成后的返回结果将作为 onPostExecute()的参数;
			String id = params[0];
			String praiseVlue = params[1];
			com.welronia.smartestate.android.data.dto.Result writeQuestionAnswer = null;
			try {
				// params carry the comment id and the new YES/NO value chosen by the row's like
				// click.
				writeQuestionAnswer = app.getApiManager().QuestionPraiseTask(id, praiseVlue);
			} catch (MessagingException e) {
				loginStr = e.getMessage();
			}
			return writeQuestionAnswer;
		}
		/***
		 * 运行在主线程。用于接收耗时操作完成后传回的结果，并根据此结果进行更新UI操作
		 ***/
		@Override
		protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
			 dismissDialog();
			// On success page 1 is reloaded so the icons reflect the server's new flag; on failure
			// a message shows only if the request threw.
			if (result != null && "0".equals(result.getResultCode())) {
				
				//点赞成功接着再刷新一遍列表
				mCurrentPage = 1;
				mQuestionContentListTask = (QuestionContentListTask) new QuestionContentListTask().execute
			    (new String[] {String.valueOf(mCurrentPage),String.valueOf(15),mQuestionId});
				} else if (!StringUtil.isEmpty(loginStr)) {
					Toast.makeText(QuestionContentAct.this, loginStr, Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
	 		
	}
	/**
	 * Wraps the sender and target names in colored font tags around the reply word and parses the
	 * result with Html.fromHtml, so each part is read as HTML markup.
	 */
	private Spanned getColorString (String content1,String content2,String mess) {
		       String tempString = "<font color='#4E7DAB'>"+content1+"</font>回复<font color='#4E7DAB'>"+content2+":</font>"+mess;
		    return Html.fromHtml(tempString);
		
	}

	
	/**
	 * Deletes by id and, on result code "0", sets result 1 and closes the screen so the caller
	 * reloads its own list.
	 */
	private class DeleteAnswerTask extends AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
//		onPreExecuted() 运行在主线程中，这里可以选择做一些UI准备工作，如显示一 个进度条对话框;
		String loginStr = "";
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
		@Override
		protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {
//			 doInBackground()内可以调用 publishProgress()更新实时的任务进度，doInBackground()完成后的返回结果将作为 onPostExecute()的参数;
			String questionId = params[0];
			com.welronia.smartestate.android.data.dto.Result deleteQuestionAnswer = null;
			try {
				// The single id is passed inside a one-element array.
				deleteQuestionAnswer = app.getApiManager().QuestionDeleteTask(new String[] {questionId});
			} catch (MessagingException e) {
				loginStr = e.getMessage();
			}
			return deleteQuestionAnswer;
		}
		/***
		 * 运行在主线程。用于接收耗时操作完成后传回的结果，并根据此结果进行更新UI操作
		 ***/
		@Override
		protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
			 dismissDialog();
			if (result != null ) {
				// Non-zero codes are only logged, and the screen stays open.
				LogUtil.i(TAG, "result_____: " + result.getResultCode());
				if ("0".equals(result.getResultCode())) {
					Intent intent = getIntent();
					setResult(1, intent);
					finish();
				}
			} else {
				// A null result shows the exception message only when one was stored.
				if (!StringUtil.isEmpty(loginStr)) {
					Toast.makeText(QuestionContentAct.this, loginStr, Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
		
	 		
	}

	@Override
	public void onRefresh() {
		// Always asks for page "1"; mCurrentPage is reset only once RefreshTask's result arrives.
		mRefreshTask = (RefreshTask) new RefreshTask().execute
		(new String[] {mFirstPageNo,String.valueOf(15),mQuestionId});
		
	}

	@Override
	public void onLoadMore() {
		// Paging is considered only when at least 14 rows are present; for example, with 15 rows
		// and mHasMorePage true the next page loads, with it false the footer is removed, and with
		// 10 rows nothing happens.
		if(mDialogListAdapter.getCount()+ 1>= 15) {
			if(mHasMorePage) {
			    mQuestionContentListTask = (QuestionContentListTask) new QuestionContentListTask().execute
			           (new String[] {String.valueOf(mCurrentPage),String.valueOf(15),mQuestionId});
			} else {
				mListView.removeFooter();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
	//自动刷新列表
	
	/** 处理回复广播*/
	private BroadcastReceiver updateRerceReceiver = new BroadcastReceiver() {
		// Runs on the main thread whenever the update action is broadcast, between registration in
		// initView and unregistration in onDestroy.
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i(TAG,"ACTION_UPDATE_ANSWER_INFO");
			// Each update broadcast reloads the list from page 1 and flags the result for the
			// caller.
			mCurrentPage = 1;
			updateQSlist();
			QuestionContentAct.this.setResult(1, getIntent());
		}
	};
}
