/*
 * Declares the data service endpoints as Retrofit calls, with paths resolved against the base URL
 * of whichever ApiFactory method built the proxy. Every method carries the Authentication: none
 * placeholder, so the client's interceptor replaces it with encoded credentials before sending.
 * Arguments are matched by name to the {…} path segments, and bodies are turned into JSON by the
 * Gson converter. Each method returns a Call that the caller executes or enqueues.
 */
package es.lorroto.android.zederapp.data.api;

import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.inbox.InboxResponse;
import es.lorroto.android.zederapp.data.entity.inbox.SingleMessageResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeResponse;
import es.lorroto.android.zederapp.data.entity.instruction.workers.InstructionWorkersResponse;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.data.entity.rating.RatingEntity;
import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.entity.user.NewPassEntity;
import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationResponse;
import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Manages requests to the JSON web services
 */
public interface MainApi {

    /**
     * The NewPassEntity body is serialized by Gson; PasswordUpdater posts to this same path with a
     * hand-built request instead.
     */
    @Headers("Authentication: none")
    @POST("user/confirmPassword")
    Call<BaseResponse> confirmPassword(@Body NewPassEntity newPass);

    /**
     * The only path outside user/ and worker/; with the DataService base it resolves to
     * DataService.svc/instruction.
     */
    @Headers("Authentication: none")
    @GET("instruction")
    Call<InstructionTypeResponse> getInstructionTypes();

    /**
     * A workerId of 42 gives user/42; Retrofit refuses a null path value, so no request is sent in
     * that case.
     */
    @Headers("Authentication: none")
    @GET("user/{workerId}")
    Call<UserResponse> getUser(
            @Path("workerId") Long workerId
    );

    /**
     * The worker ID in the path selects whose password is reset; the call sends no body.
     */
    @Headers("Authentication: none")
    @GET("user/{workerId}/resetPassword")
    Call<BaseResponse> resetPassword(
            @Path("workerId") Long workerId
    );

    /**
     * Create and update share one path and differ only by verb; the path holds no instruction ID,
     * so on update only the body can carry one.
     */
    @Headers("Authentication: none")
    @POST("worker/{workerId}/instruction")
    Call<InstructionResponse> createInstruction(
            @Path("workerId") Long workerId,
            @Body InstructionEntity instruction
    );

    @Headers("Authentication: none")
    @PUT("worker/{workerId}/instruction")
    Call<InstructionResponse> updateInstruction(
            @Path("workerId") Long workerId,
            @Body InstructionEntity instruction
    );

    /**
     * Same path as getInstruction with DELETE instead of GET; the string ID is URL-encoded into
     * its segment.
     */
    @Headers("Authentication: none")
    @DELETE("worker/{workerId}/instruction/{instructionId}")
    Call<BaseResponse> deleteInstruction(
            @Path("workerId") Long workerId,
            @Path("instructionId") String instructionId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/instruction/{instructionId}")
    Call<InstructionResponse> getInstruction(
            @Path("workerId") Long workerId,
            @Path("instructionId") String instructionId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/instructiontype")
    Call<InstructionTypeResponse> getWorkerInstructionTypes(
            @Path("workerId") Long workerId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/instruction")
    Call<InstructionListResponse> getInstructions(
            @Path("workerId") Long workerId
    );

    /**
     * A POST with no body; apart from the headers, the two IDs in the path are all the request
     * carries.
     */
    @Headers("Authentication: none")
    @POST("worker/{workerId}/instruction/{instructionId}/confirm")
    Call<InstructionResponse> confirmInstruction(
            @Path("workerId") Long workerId,
            @Path("instructionId") String instructionId
    );

    /**
     * Ratings follow the instruction pattern: created with a body under the worker and read back
     * by ID.
     */
    @Headers("Authentication: none")
    @POST("worker/{workerId}/rating")
    Call<RatingResponse> createRating(
            @Path("workerId") Long workerId,
            @Body RatingEntity rating
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/rating/{ratingId}")
    Call<RatingResponse> getRating(
            @Path("workerId") Long workerId,
            @Path("ratingId") String ratingId
    );

    /**
     * Locations repeat the instruction layout: list, create and update on
     * worker/{workerId}/location, single items by locationId.
     */
    @Headers("Authentication: none")
    @GET("worker/{workerId}/location")
    Call<LocationResponse> getLocations(
            @Path("workerId") Long workerId
    );

    @Headers("Authentication: none")
    @POST("worker/{workerId}/location")
    Call<SingleLocationResponse> createLocation(
            @Path("workerId") Long workerId,
            @Body LocationData location
    );

    @Headers("Authentication: none")
    @PUT("worker/{workerId}/location")
    Call<SingleLocationResponse> updateLocation(
            @Path("workerId") Long workerId,
            @Body LocationData location
    );

    @Headers("Authentication: none")
    @DELETE("worker/{workerId}/location/{locationId}")
    Call<BaseResponse> deleteLocation(
            @Path("workerId") Long workerId,
            @Path("locationId") String locationId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/location/{locationId}")
    Call<SingleLocationResponse> getLocation(
            @Path("workerId") Long workerId,
            @Path("locationId") String locationId
    );

    /**
     * join returns only a BaseResponse, while confirm returns the location.
     */
    @Headers("Authentication: none")
    @POST("worker/{workerId}/location/{locationId}/join")
    Call<BaseResponse> joinLocation(
            @Path("workerId") Long workerId,
            @Path("locationId") String locationId
    );

    @Headers("Authentication: none")
    @POST("worker/{workerId}/location/{locationId}/confirm")
    Call<SingleLocationResponse> confirmLocation(
            @Path("workerId") Long workerId,
            @Path("locationId") String locationId
    );

    /**
     * Note the plural locations segment: workerId 7 and ownerId 9 give
     * worker/7/locations/worker/9.
     */
    @Headers("Authentication: none")
    @GET("worker/{workerId}/locations/worker/{ownerId}")
    Call<LocationResponse> getOwnerLocations(
            @Path("workerId") Long workerId,
            @Path("ownerId") Long ownerId
    );

    /**
     * type is a free string placed into the path as one encoded segment, so "a b" becomes a%20b.
     */
    @Headers("Authentication: none")
    @GET("worker/{workerId}/workers/training/{type}")
    Call<InstructionWorkersResponse> getTrainingWorkers(
            @Path("workerId") Long workerId,
            @Path("type") String type
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/workers/location/{locationId}/transfer")
    Call<InstructionWorkersResponse> getTransferWorkers(
            @Path("workerId") Long workerId,
            @Path("locationId") String locationId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/startInfo")
    Call<StartMessageResponse> getStartInfo(
            @Path("workerId") Long workerId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/publication")
    Call<PublicationResponse> getPublications(
            @Path("workerId") Long workerId
    );

    /**
     * Returns the DataReviewEntity itself rather than a response wrapper like the other calls.
     */
    @Headers("Authentication: none")
    @GET("worker/{workerId}/dataReview")
    Call<DataReviewEntity> getDataReview(
            @Path("workerId") Long workerId
    );

    /**
     * stepId is a primitive int, so it cannot be null and is written in decimal: 3 gives
     * dataReview/3.
     */
    @Headers("Authentication: none")
    @POST("worker/{workerId}/dataReview/{stepId}")
    Call<BaseResponse> postDataReview(
            @Path("workerId") Long workerId,
            @Path("stepId") int stepId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/message")
    Call<InboxResponse> getInbox(
            @Path("workerId") Long workerId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/message/{messageId}")
    Call<SingleMessageResponse> getMessage(
            @Path("workerId") Long workerId,
            @Path("messageId") String messageId
    );

    /**
     * Reject and confirm are plain GETs on the message path and carry no body; only deleteMessage
     * uses DELETE.
     */
    @Headers("Authentication: none")
    @GET("worker/{workerId}/message/{messageId}/reject")
    Call<BaseResponse> rejectMessage(
            @Path("workerId") Long workerId,
            @Path("messageId") String messageId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/message/{messageId}/confirm")
    Call<BaseResponse> confirmMessage(
            @Path("workerId") Long workerId,
            @Path("messageId") String messageId
    );

    @Headers("Authentication: none")
    @DELETE("worker/{workerId}/message/{messageId}")
    Call<BaseResponse> deleteMessage(
            @Path("workerId") Long workerId,
            @Path("messageId") String messageId
    );

    /**
     * The bare worker path; the other worker calls add a segment after the ID.
     */
    @Headers("Authentication: none")
    @GET("worker/{workerId}")
    Call<WorkerInfoResponse> getWorkerInfo(
            @Path("workerId") Long workerId
    );

    @Headers("Authentication: none")
    @GET("worker/{workerId}/documentationPhoto")
    Call<DocumentationResponse> getDocumentationPhotos(
            @Path("workerId") Long workerId
    );

    /**
     * Deleting a photo answers with a DocumentationResponse, the same type as the listing; uploads
     * go through MediaApi on the file service base.
     */
    @Headers("Authentication: none")
    @DELETE("worker/{workerId}/documentationPhoto/{imageId}")
    Call<DocumentationResponse> deleteDocumentationPhoto(
            @Path("workerId") Long workerId,
            @Path("imageId") String imageId
    );
}
