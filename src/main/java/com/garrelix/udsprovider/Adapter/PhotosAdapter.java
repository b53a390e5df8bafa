/*
 * Shows the photos of a job in a RecyclerView, one job_photo_view item per JobPhotos entry. An
 * entry that allows upload becomes a tappable plus placeholder. Tapping it first passes the job's
 * booking status to initChangeJobStatus on JobDetailsNewActivity, then starts uploadPhotoEvent.
 * Any other entry is drawn by the activity's displayPhoto, from an in-memory bitmap while the
 * photo is still to be uploaded, otherwise from its file name. The list is held by reference, and
 * the item count is its current size.
 */
package com.garrelix.udsprovider.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrelix.udsprovider.GetSet.JobPhotos;
import com.garrelix.udsprovider.JobDetailsNewActivity;
import com.garrelix.udsprovider.R;

import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder> {

    private List<JobPhotos> photosList;
    private JobDetailsNewActivity jobDetailsNewActivity;


    /**
     * Inner, non-static holder that keeps the single image view of an item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView photoPlaceHolder;

        public MyViewHolder(View view) {
            super(view);
            photoPlaceHolder = (ImageView) view.findViewById(R.id.job_photo_placeholder);

        }
    }


    public PhotosAdapter(List<JobPhotos> photosList,JobDetailsNewActivity jobDetailsNewActivity) {
        this.photosList = photosList;
        this.jobDetailsNewActivity=jobDetailsNewActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_photo_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JobPhotos photo = photosList.get(position);

        Log.v("jobPhotoTrue",String.valueOf(photo.isAllowUpload()));
        if (!photo.isAllowUpload()) {
            // A recycled upload slot must not keep its upload listener.
            holder.photoPlaceHolder.setOnClickListener(null);
            // A photo waiting to upload is shown from its converted bitmap; any other is shown by
            // file name.
            if(photo.isToUpload()){
                jobDetailsNewActivity.displayPhoto(holder.photoPlaceHolder,photo.getConvertBitmap());
            }else{
                jobDetailsNewActivity.displayPhoto(holder.photoPlaceHolder, photo.getFileName());
            }

        } else {
            // Placeholder slot that starts a new photo upload when tapped
            holder.photoPlaceHolder.setImageResource(R.drawable.plus);
            // Every bind of an upload entry sets the plus image and a fresh listener, because a
            // recycled holder may have shown a photo before.
            holder.photoPlaceHolder.setClickable(true);
            holder.photoPlaceHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is initialised before the upload starts, and uses the booking
                    // status of the activity's JobDetails, which must be set by then.
                    jobDetailsNewActivity.initChangeJobStatus(jobDetailsNewActivity.JobDetails.getBookingStatus());
                    jobDetailsNewActivity.uploadPhotoEvent();
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Reads the live size, so entries added to the shared list show only after the adapter is
        // notified.
        return photosList.size();
    }
}
