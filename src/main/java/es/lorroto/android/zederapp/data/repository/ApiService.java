package es.lorroto.android.zederapp.data.repository;

import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.inbox.InboxDataEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.instruction.workers.InstructionWorkersResponse;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;

import java.io.File;
import java.util.List;

public interface ApiService {

    /*******************
     * LOCATIONS
     **********************/

    LocationResponse getLocationsForWorker(Long idWorker);

    /**
     * Looked up by id like getLocation, but returns the location's data alone.
     */
    LocationData getLocationData(String locationId);

    SingleLocationResponse getLocation(String uuid);

    LocationResponse getLocations();

    void deleteLocation(String uuid);

    SingleLocationResponse createLocation(String locationJson);

    SingleLocationResponse updateLocation(String locationJson);

    /**
     * Confirms the location for the logged-in worker.
     */
    SingleLocationResponse confirmLocation(String locationId);

    /**
     * Asks the location's owner to add the logged-in worker to it.
     */
    void joinLocation(String locationId);


    /*******************
     * RATINGS
     **********************/


    RatingResponse getRating(String uuid);

    RatingResponse saveRating(String ratingJson);


    /*******************
     * INSTRUCTIONS
     **********************/

    InstructionResponse getInstructionByUuid(String uuid);


    /**
     * Sends the instruction JSON as a new instruction.
     */
    InstructionResponse createInstruction(String instructionJson);

    InstructionListResponse getInstructionList();

    InstructionEntity getInstructionEntity(String uuid);

    void deleteInstruction(String uuid);

    /**
     * Confirms the instruction for the logged-in worker and returns it updated.
     */
    InstructionResponse confirmInstruction(String instructionId);

    /**
     * Offline queue: confirms the instruction for the worker workerId; the int is the queue count.
     */
    InstructionResponse confirmInstructionForWorkerFromQueue(Long workerId, String instructionId, int queueCount);

    /**
     * Offline queue: confirms the instruction for the logged-in worker; the int is the queue
     * count.
     */
    InstructionResponse confirmInstructionFromQueue(String instructionId, int queueCount);

    /**
     * Sends the instruction JSON as an update.
     */
    InstructionResponse updateInstruction(String instructionJson);

    /**
     * Offline queue: sends the instruction JSON as a new instruction; the int is the queue count.
     */
    InstructionResponse createInstructionFromQueue(String instructionJson, int queueCount);

    InstructionMediaEntity uploadInstructionMedia(File file);

    List<InstructionTypeEntity> fetchInstructorTypes();

    /**
     * Reads the instructor types cached by fetchInstructorTypes.
     */
    List<InstructionTypeEntity> getInstructionTypes();

    StartMessageResponse getStartMessage();

    BaseResponse archiveMessage(String messageId);

    List<InstructionTypeEntity> fetchWorkerTypes();

    List<InstructionTypeEntity> getInstructionTypesCached();

    /************************
     * PUBLICATIONS
     ************************/
    PublicationResponse getPublications();


    /************************
     * WORKERS INFO
     ************************/

    WorkerInfoResponse getWorkerInfo(Long idWorker);

    /**
     * Lists the workers for the given instruction type (the training list).
     */
    InstructionWorkersResponse getInstructionWorkers(String instructionType);

    InstructionWorkersResponse getTransferWorkers(String locationId);

    DataReviewEntity getDataReview();


    /************************
     * PHOTO UPLOAD
     ************************/

    void submitStepPhoto(DocumentType documentType, File photo);

    DocumentationPhotosEntity getAllDocumentationPhotos();

    /**
     * Deletes the photo and returns the photos left.
     */
    DocumentationPhotosEntity deleteDocumentationPhotoAndList(String photoId);

    void deleteDocumentationPhoto(String idPhoto);


    /**
     * Steps use an int key, unlike the String uuids used elsewhere.
     */
    StepEntity getStep(int key);

    void  acceptStep(int stepNumber);

    /************************
     * UPLOAD INSTRUCTION
     ************************/

    InstructionMediaEntity uploadMediaFile(File file, String instructionId, int queueCount);

    /************************
     * INBOX
     ************************/
    InboxDataEntity getInbox();

    void rejectMessage(String messageId);

    void confirmMessage(String messageId);

    /**
     * Looks up a single inbox message by its id.
     */
    InboxMessageEntity getInboxMessage(String messageId);

}
