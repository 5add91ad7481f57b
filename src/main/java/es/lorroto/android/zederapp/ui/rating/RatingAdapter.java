/*
 * Shows one row per rating question, with its text and a sad and a happy choice. A choice is
 * written straight into the question entity, -1 for sad and 1 for happy, and a null value means
 * not answered. The activity's listener runs after each choice so the presenter can check for
 * completion.
 */
package es.lorroto.android.zederapp.ui.rating;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.rating.RatingQuestionEntity;

import java.util.List;

class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder>{
    /**
     * The same list the presenter holds, so values set here are the ones checkAllAnswered reads.
     */
    List<RatingQuestionEntity> questions;
    View.OnClickListener onAnswerClickListener;
    private final RatingActivity activity;

    public RatingAdapter(List<RatingQuestionEntity> questionEntityList, RatingActivity ratingActivity, View.OnClickListener listener) {
        questions = questionEntityList;
        activity = ratingActivity;
        onAnswerClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, and the activity builds this adapter only for a list with at
        // least one question.
        return questions.size();
    }

    @Override
    public RatingAdapter.RatingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rating_item, viewGroup, false);
        return new RatingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RatingAdapter.RatingViewHolder holder, int i) {
        final RatingQuestionEntity question = questions.get(i);
        // A recycled row still holds the listener and the answer of its previous question.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        if (question.getQuestionText() != null) {
            holder.text.setText(question.getQuestionText());
        }
        // Only -1 and 1 check a button, so any other value shows the row unanswered.
        if(question.getValue() != null) {
            switch (question.getValue()){
                case -1:
                    holder.sadButton.setChecked(true);
                    break;
                case 1:
                    holder.happyButton.setChecked(true);
                    break;
            }
        }
        // Set after the saved answer is restored, so restoring it does not write the value again
        // or call the listener.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch(checkedId){
                    case R.id.sad_radio_button:
                        question.setValue(-1);
                        // The chosen button is passed as the clicked view, but the listener in the
                        // activity does not use it.
                        onAnswerClickListener.onClick(holder.sadButton);
                        break;
                    case R.id.happy_radio_button:
                        question.setValue(1);
                        onAnswerClickListener.onClick(holder.happyButton);
                        break;
                }
            }
        });
    }

    public class RatingViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        RadioGroup radioGroup;
        RadioButton happyButton;
        RadioButton sadButton;

        public RatingViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.rating_item_text);
            radioGroup = v.findViewById(R.id.face_radio_group);
            happyButton = v.findViewById(R.id.happy_radio_button);
            sadButton = v.findViewById(R.id.sad_radio_button);
        }
    }
}
