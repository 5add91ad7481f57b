/*
 * Implements ApiService mainly by making blocking REST calls through Retrofit and mapping each
 * response to the entity the caller wants. Each network method builds a new client from ApiFactory
 * or MediaApiFactory and usually passes the login username from BaseLoginStore. It runs the call
 * on the current thread and hands any unsuccessful status code to ApiClients.checkResponseCode. It
 * then returns the whole body, only its data, or nothing. Some methods work on JSON kept in
 * PreferencesStore instead: fetchInstructorTypes and fetchWorkerTypes write the type lists that
 * getInstructionTypes and getInstructionTypesCached later read, so a fetch must run before the
 * matching read. The queue variants build their client with createApiForQueue(queueCount) rather
 * than createApi().
 */
package es.lorroto.android.zederapp.data.local;

import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.inbox.InboxDataEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxResponse;
import es.lorroto.android.zederapp.data.entity.inbox.SingleMessageResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaEntity;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaResponse;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeResponse;
import es.lorroto.android.zederapp.data.entity.instruction.workers.InstructionWorkersResponse;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationResponse;
import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.data.api.ApiClients;
import es.lorroto.android.zederapp.data.api.ApiFactory;
import es.lorroto.android.zederapp.data.api.MediaApiFactory;
import es.lorroto.android.zederapp.data.repository.ApiService;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Extends BaseLoginStore for getLoginUsername(), which most calls pass as their first argument to
 * name the worker the request is for.
 */
public class RemoteWorkerDataSource extends BaseLoginStore implements ApiService {

    @Override
    public StartMessageResponse getStartMessage() {
        try {
            // A fresh ApiFactory and API are built on every call, and execute() blocks until the
            // response arrives, so callers must run this off the Android main thread.
            Response<StartMessageResponse> response = new ApiFactory().createApi().getStartInfo(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                // How a failing status is reported is left to checkResponseCode; if it returns
                // instead of throwing, Retrofit's body() is null for the failed response, so null
                // is returned.
                ApiClients.checkResponseCode(response.code());
            }
            return response.body(); // REMOTE DATA SOURCE
        } catch (IOException e) {
            // I/O and network failures are rethrown as unchecked RuntimeException because these
            // overrides declare no checked exceptions; every remote method below follows the same
            // pattern.
            throw new RuntimeException(e);
        }
    }

    @Override
    public DataReviewEntity getDataReview() {
        try {
            // Fetches the data review for the login user; getStep does not use this result
            // directly but parses the copy cached under DATA_REVIEW.
            Response<DataReviewEntity> response = new ApiFactory().createApi().getDataReview(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public StepEntity getStep(int stepId) {
        try {
            // Reads the cached DataReviewEntity JSON under DATA_REVIEW; nothing in this class
            // writes that key, so the caller must have stored it before asking for a step.
            String dataRaw = PreferencesStore.getInstance().getString(PreferenceKey.DATA_REVIEW.getKey());
            Gson gson = new Gson();
            // With no stored value Gson yields null, and the getData() call in the loop then
            // throws NullPointerException, which the broad catch below wraps.
            DataReviewEntity dataReview = gson.fromJson(dataRaw, DataReviewEntity.class);

            StepEntity currentStep = null;

            // Matches on the step's own number, not its list position: for stepId 3 the first step
            // whose getNumber() is 3 is returned wherever it sits, and with no match the result
            // stays null.
            for (StepEntity step : dataReview.getData().getSteps()) {
                if (step.getNumber() == stepId) {
                    currentStep = step;
                    break;
                }
            }
            return currentStep;
        } catch (Exception e) {
            // This catch takes every exception, including JSON parse errors and null dereferences,
            // prints the trace and rethrows it wrapped, unlike the IOException-only catches
            // elsewhere.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void acceptStep(int stepNumber) {
        try {
            // Posts only the step number for the login user; the response body is never read, so
            // the status check is the sole failure signal.
            Response<BaseResponse> response = new ApiFactory()
                    .createApi()
                    .postDataReview(getLoginUsername(),
                            stepNumber)
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public WorkerInfoResponse getWorkerInfo(Long id) {
        try {
            // Keyed only by the given worker id; unlike most calls here, the login username is not
            // sent.
            Response<WorkerInfoResponse> response = new ApiFactory().createApi().getWorkerInfo(id).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public DocumentationPhotosEntity getAllDocumentationPhotos() {
        try {
            Response<DocumentationResponse> response = new ApiFactory().createApi().getDocumentationPhotos(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            // Unwraps DocumentationResponse to its data, so a null body throws
            // NullPointerException here rather than returning null.
            return response.body().getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void submitStepPhoto(DocumentType documentType, File file) {
        try {
            // The file goes out as the multipart part named image, under its own file name and
            // with the declared type image/png whatever its actual format; OkHttp reads the file
            // while writing the request, so a missing file surfaces from execute() as IOException.
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            // Sent through MediaApiFactory's media client instead of ApiFactory, with
            // documentType.getApiName() telling the server which documentation photo the image
            // belongs to.
            Response<BaseResponse> response = new MediaApiFactory()
                    .createMediaApi()
                    .updateDocumentationPhoto(getLoginUsername(),
                            documentType.getApiName(),
                            imageBody)
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public DocumentationPhotosEntity deleteDocumentationPhotoAndList(String photoId) {
        try {
            // Same delete request as deleteDocumentationPhoto, but the DocumentationPhotosEntity
            // carried in the response is unwrapped and returned, so no separate
            // getAllDocumentationPhotos call is needed.
            Response<DocumentationResponse> response = new ApiFactory().createApi().deleteDocumentationPhoto(getLoginUsername(), photoId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body().getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InboxDataEntity getInbox() {
        try {
            // Returns only the inbox data, so a null body throws NullPointerException instead of
            // yielding null.
            Response<InboxResponse> response = new ApiFactory().createApi().getInbox(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body().getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InboxMessageEntity getInboxMessage(String messageId) {
        try {
            // Fetches one message by id for the login user and returns its data entity; a null
            // body throws as in getInbox.
            Response<SingleMessageResponse> response = new ApiFactory().createApi().getMessage(getLoginUsername(), messageId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body().getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteDocumentationPhoto(String photoId) {
        try {
            // Identical request to deleteDocumentationPhotoAndList, but the returned photo list is
            // discarded and only the status is checked.
            Response<DocumentationResponse> response = new ApiFactory().createApi().deleteDocumentationPhoto(getLoginUsername(), photoId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void rejectMessage(String messageId) {
        try {
            // Reject result is not returned; failure shows only through checkResponseCode or the
            // wrapped IOException.
            Response<BaseResponse> response = new ApiFactory().createApi().rejectMessage(getLoginUsername(), messageId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BaseResponse archiveMessage(String messageId) {
        try {
            // Archiving goes through the deleteMessage endpoint, and, unlike rejectMessage, the
            // whole BaseResponse is handed back to the caller.
            Response<BaseResponse> response = new ApiFactory()
                    .createApi()
                    .deleteMessage(getLoginUsername(), messageId)
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the INSTRUCTOR_TYPES cache written by fetchInstructorTypes. If nothing has been
     * stored yet, Gson yields null and getData() throws.
     */
    @Override
    public List<InstructionTypeEntity> getInstructionTypes() {
        Gson gson = new Gson();
        String data = PreferencesStore.getInstance().getString(PreferenceKey.INSTRUCTOR_TYPES.getKey());
        InstructionTypeResponse response = gson.fromJson(data, InstructionTypeResponse.class);
        // The list comes from whatever fetchInstructorTypes last stored; no request is made, so it
        // can be as old as that fetch.
        return response.getInstructionTypes();
    }

    /**
     * Reads the WORKER_TYPES cache written by fetchWorkerTypes, with the same null
     * behaviour when nothing has been stored yet.
     */
    @Override
    public List<InstructionTypeEntity> getInstructionTypesCached() {
        Gson gson = new Gson();
        String data = PreferencesStore.getInstance().getString(PreferenceKey.WORKER_TYPES.getKey());
        InstructionTypeResponse response = gson.fromJson(data, InstructionTypeResponse.class);
        return response.getInstructionTypes();
    }

    @Override
    public InstructionResponse getInstructionByUuid(String instructionUUID) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApi().getInstruction(getLoginUsername(), instructionUUID).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SingleLocationResponse getLocation(String locationUUID) {
        try {
            // Returns the whole SingleLocationResponse; getLocationData sends the same request and
            // returns only its LocationData.
            Response<SingleLocationResponse> response = new ApiFactory().createApi().getLocation(getLoginUsername(), locationUUID).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Confirms the instruction for the logged-in worker, like confirmInstruction, but through the
     * offline queue's client (createApiForQueue(queueCount)).
     */
    @Override
    public InstructionResponse confirmInstructionFromQueue(String instructionId, int queueCount) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApiForQueue(queueCount).confirmInstruction(getLoginUsername(), instructionId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Confirms the instruction for the worker given by workerId instead of the login username,
     * through createApiForQueue(queueCount).
     */
    @Override
    public InstructionResponse confirmInstructionForWorkerFromQueue(Long workerId, String instructionId, int queueCount) {
        try {
            // Uses the confirmInstruction overload that takes a Long worker id, so the login
            // username is not part of this request.
            Response<InstructionResponse> response = new ApiFactory().createApiForQueue(queueCount).confirmInstruction(workerId, instructionId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionListResponse getInstructionList() {
        try {
            // Lists instructions for the login user and returns the wrapper unchanged, leaving
            // null-body handling to the caller.
            Response<InstructionListResponse> response = new ApiFactory().createApi().getInstructions(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public LocationResponse getLocations() {
        try {
            // Returns the full LocationResponse for the login user; getLocationsForWorker narrows
            // the same kind of result to one worker.
            Response<LocationResponse> response = new ApiFactory().createApi().getLocations(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public LocationResponse getLocationsForWorker(Long id) {
        try {
            // Sends both the login username and the target worker id to the owner-locations
            // endpoint.
            Response<LocationResponse> response = new ApiFactory().createApi().getOwnerLocations(getLoginUsername(), id).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionEntity getInstructionEntity(String instructionUUID) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApi().getInstruction(getLoginUsername(), instructionUUID).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body().getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public LocationData getLocationData(String locationUUID) {
        try {
            Response<SingleLocationResponse> response
                    = new ApiFactory().createApi().getLocation(getLoginUsername(), locationUUID).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body().getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void joinLocation(String locationId) {
        try {
            // Joins the location as the login user; the response body is ignored.
            Response<BaseResponse> response = new ApiFactory().createApi().joinLocation(getLoginUsername(), locationId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public PublicationResponse getPublications() {
        try {
            // Publications are returned as the full wrapper, which is null if checkResponseCode
            // returns on failure.
            Response<PublicationResponse> response = new ApiFactory().createApi().getPublications(getLoginUsername()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public RatingResponse getRating(String ratingId) {
        try {
            // Fetches one rating by id for the login user and returns the wrapper unchanged.
            Response<RatingResponse> response = new ApiFactory()
                    .createApi()
                    .getRating(getLoginUsername(), ratingId)
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public RatingResponse saveRating(String ratingJson) {
        RatingResponse ratingResponse;
        Response<RatingResponse> response;
        Gson gson = new Gson();
        try {
            // The JSON is parsed into a RatingResponse only so its data can be sent to
            // createRating; malformed JSON throws Gson's JsonSyntaxException, which this
            // IOException catch does not handle, and the JSON literal null leaves ratingResponse
            // null so getData() throws.
            ratingResponse = gson.fromJson(ratingJson, RatingResponse.class);
            response = new ApiFactory().createApi().createRating(getLoginUsername(), ratingResponse.getData()).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<InstructionTypeEntity> fetchInstructorTypes() {
        Response<InstructionTypeResponse> response;
        try {
            // Only execute() sits inside the try, so the status check and the caching below run
            // outside it and are not wrapped.
            response = new ApiFactory().createApi().getInstructionTypes().execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!response.isSuccessful()) {
            ApiClients.checkResponseCode(response.code());
        }

        Gson gson = new Gson();
        // The body is re-serialised to JSON and stored under INSTRUCTOR_TYPES for
        // getInstructionTypes to read later; a null body is stored as the text null, which that
        // reader parses back to null.
        String stringResults = gson.toJson(response.body());
        PreferencesStore.getInstance().putString(PreferenceKey.INSTRUCTOR_TYPES.getKey(), stringResults);
        // Returned from the live body rather than the stored copy, so a null body throws here
        // after the text null has already been cached.
        return response.body().getInstructionTypes();
    }

    @Override
    public List<InstructionTypeEntity> fetchWorkerTypes() {
        Response<InstructionTypeResponse> response;
        try {
            // Unlike fetchInstructorTypes, this request is scoped to the login username, and its
            // result is cached under WORKER_TYPES, the key getInstructionTypesCached reads.
            response = new ApiFactory().createApi().getWorkerInstructionTypes(getLoginUsername()).execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!response.isSuccessful()) {
            ApiClients.checkResponseCode(response.code());
        }

        Gson gson = new Gson();
        String stringResults = gson.toJson(response.body());
        PreferencesStore.getInstance().putString(PreferenceKey.WORKER_TYPES.getKey(), stringResults);
        return response.body().getInstructionTypes();
    }

    @Override
    public InstructionWorkersResponse getInstructionWorkers(String instructionType) {
        Response<InstructionWorkersResponse> response;
        try {
            // "0" is treated as no type and sent as an empty one. A null argument throws
            // NullPointerException here, outside the IOException catch.
            if (!instructionType.equals("0")) {
                // Any value other than "0" is passed through as is.
                response = new ApiFactory().createApi().getTrainingWorkers(getLoginUsername(), instructionType).execute();
            } else {
                // Example: getInstructionWorkers("0") and getInstructionWorkers("") both send an
                // empty type.
                response = new ApiFactory().createApi().getTrainingWorkers(getLoginUsername(), "").execute();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!response.isSuccessful()) {
            ApiClients.checkResponseCode(response.code());
        }
        return response.body();
    }

    @Override
    public InstructionWorkersResponse getTransferWorkers(String locationId) {
        try {
            Response<InstructionWorkersResponse> response
                    = new ApiFactory().createApi().getTransferWorkers(getLoginUsername(), locationId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionMediaEntity uploadInstructionMedia(File file) {
        Response<InstructionMediaResponse> response;
        try {
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            // Uses the regular media client with no id, unlike uploadMediaFile; the image part is
            // built the same way as in submitStepPhoto.
            response = new MediaApiFactory().createMediaApi().uploadInstructionMedia(imageBody).execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!response.isSuccessful()) {
            ApiClients.checkResponseCode(response.code());
        }
        // Returns the uploaded media entity from the response data; a null body throws
        // NullPointerException.
        return response.body().getData();
    }

    @Override
    public InstructionMediaEntity uploadMediaFile(File file, String id, int queueCount) {
        Response<InstructionMediaResponse> response;
        try {
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            // createMediaApiForQueue(queueCount) selects the media client, and id is sent alongside
            // the image part.
            response = new MediaApiFactory().createMediaApiForQueue(queueCount).updateInstructionMedia(imageBody, id).execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!response.isSuccessful()) {
            ApiClients.checkResponseCode(response.code());
        }
        // Like uploadInstructionMedia, only the media entity in the response data is returned.
        return response.body().getData();
    }

    @Override
    public InstructionResponse updateInstruction(String instructionJson) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApi().updateInstruction(
                    getLoginUsername(),
                    new Gson().fromJson(instructionJson, InstructionEntity.class))
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SingleLocationResponse updateLocation(String locationJson) {
        try {
            Response<SingleLocationResponse> response
                    = new ApiFactory().createApi().updateLocation(
                    getLoginUsername(),
                    new Gson().fromJson(locationJson, LocationData.class))
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionResponse createInstruction(String instructionJson) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApi().createInstruction(
                    getLoginUsername(),
                    new Gson().fromJson(instructionJson, InstructionEntity.class))
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SingleLocationResponse createLocation(String locationJson) {
        try {
            Response<SingleLocationResponse> response
                    = new ApiFactory().createApi().createLocation(
                    getLoginUsername(),
                    new Gson().fromJson(locationJson, LocationData.class))
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as createInstruction, but built through createApiForQueue(queueCount).
     */
    @Override
    public InstructionResponse createInstructionFromQueue(String instructionJson, int queueCount) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApiForQueue(queueCount).createInstruction(
                    getLoginUsername(),
                    new Gson().fromJson(instructionJson, InstructionEntity.class))
                    .execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionResponse confirmInstruction(String instructionId) {
        try {
            Response<InstructionResponse> response
                    = new ApiFactory().createApi().confirmInstruction(getLoginUsername(), instructionId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SingleLocationResponse confirmLocation(String locationId) {
        try {
            // Confirms the location for the login user and returns the updated location wrapper.
            Response<SingleLocationResponse> response = new ApiFactory().createApi().confirmLocation(getLoginUsername(), locationId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void confirmMessage(String messageId) {
        try {
            // Confirmation result is discarded; only the status check can report failure.
            Response<BaseResponse> response = new ApiFactory().createApi().confirmMessage(getLoginUsername(), messageId).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteInstruction(String instructionUuid) {
        try {
            // Deletes by UUID for the login user; the body is not read.
            Response<BaseResponse> response = new ApiFactory().createApi().deleteInstruction(getLoginUsername(), instructionUuid).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteLocation(String locationUuid) {
        try {
            // Mirrors deleteInstruction for locations, with no result returned.
            Response<BaseResponse> response = new ApiFactory().createApi().deleteLocation(getLoginUsername(), locationUuid).execute();
            if (!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
