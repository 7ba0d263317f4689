/*
 * Gates entry to MainActivity behind a four-character passcode typed into four single-character
 * fields. Each field's TextWatcher moves focus to the next field when it gets a character and back
 * to the previous one when emptied, so the fields act as one input. Filling the fourth field
 * compares the joined text with DataMgr.getPass. A match logs in through DataMgr and forwards this
 * intent's extras to MainActivity; a mismatch clears everything and shows an error.
 */
package calvaza.fo.go;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class PasswordActivity extends Activity {

	EditText textPwd1;
	EditText textPwd2;
	EditText textPwd3;
	EditText textPwd4;
	TextView textMessage;
	RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);

		rl = (RelativeLayout) findViewById(R.id.textLayout);
		textPwd1 = (EditText) findViewById(R.id.textPwd1);
		textPwd2 = (EditText) findViewById(R.id.textPwd2);
		textPwd3 = (EditText) findViewById(R.id.textPwd3);
		textPwd4 = (EditText) findViewById(R.id.textPwd4);
		textMessage = (TextView) findViewById(R.id.textMessage);

			textPwd1.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					if (s.length() == 1) {
						textPwd2.requestFocus();
						// Restores the prompt once typing resumes after a "Wrong Passcode"
						// message.
						textMessage.setText("Enter Password");
					}

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			textPwd2.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					if (s.length() == 1) {
						textPwd3.requestFocus();
					}
					if (s.length() == 0) {
						// Emptying this field, such as by backspace, moves focus back to the
						// previous field.
						textPwd2.clearFocus();
						textPwd1.requestFocus();
						textMessage.setText("Enter Password");
					}

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			textPwd3.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					if (s.length() == 1) {
						textPwd4.requestFocus();
						textMessage.setText("Enter Password");
					}
					if (s.length() == 0) {
						textMessage.setText("Enter Password");
						textPwd3.clearFocus();
						textPwd2.requestFocus();
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// Last digit entered: check the full passcode
			textPwd4.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					if (s.length() == 0) {
						textPwd4.clearFocus();
						textPwd3.requestFocus();

						textMessage.setText("Enter Password");
					}
					// Runs whenever the last field gains text, so each attempt is checked as soon
					// as the fourth character arrives.
					if (s.toString().length() >= 1) {
						// Example: fields "1","2","3","4" join to "1234", which must equal the
						// stored passcode exactly.
						String strPwd = textPwd1.getText().toString() + textPwd2.getText().toString()
								+ textPwd3.getText().toString() + textPwd4.getText().toString();

						String prefPassword = DataMgr.getPass(PasswordActivity.this);

						if (strPwd.equals(prefPassword)) {

							DataMgr.login(PasswordActivity.this, strPwd);
							Intent intent = new Intent(PasswordActivity.this, MainActivity.class);
							// The extras MainActivity was meant to receive pass through this
							// screen unchanged.
							intent.putExtras(getIntent());
							startActivity(intent);
							// Finishing removes this screen from the back stack, so Back does not
							// return to it.
							finish();

						} else {
							// Each setText("") fires the watchers: emptying fields two to four
							// moves focus backward in turn, including a re-entry into this watcher
							// with length 0. Focus on the first field therefore has to be
							// requested after all four are cleared.
							textPwd1.setText("");
							textPwd2.setText("");
							textPwd3.setText("");
							textPwd4.setText("");
							rl.setBackgroundColor(Color.rgb(189, 80, 80));
							textMessage.setText("Wrong Passcode");
							textPwd1.requestFocus();
						}

					}

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking covers the visible span: started here in onStart and stopped in
		// onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
