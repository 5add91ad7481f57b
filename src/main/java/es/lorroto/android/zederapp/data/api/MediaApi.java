/*
 * Declares multipart PUT uploads against the file service base, each carrying the Authentication:
 * none placeholder that the client's interceptor replaces with credentials. Each
 * MultipartBody.Part must bring its own form name, because the @Part annotations give none.
 */
package es.lorroto.android.zederapp.data.api;

import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Manages multipart requests to the file web service
 */
public interface MediaApi {

    @Multipart
    @PUT("media/instruction")
    @Headers("Authentication: none")
    Call<InstructionMediaResponse> uploadInstructionMedia(
            @Part MultipartBody.Part file
    );

    /**
     * The guid segment selects the stored media to replace; the order of the annotations makes no
     * difference to Retrofit.
     */
    @Headers("Authentication: none")
    @Multipart
    @PUT("media/instruction/{guid}")
    Call<InstructionMediaResponse> updateInstructionMedia(
            @Part MultipartBody.Part file,
            @Path("guid") String guid
    );

    @Multipart
    @PUT("worker/{workerId}/documentationPhoto/{type}")
    @Headers("Authentication: none")
    Call<BaseResponse> updateDocumentationPhoto(
            @Path("workerId") Long workerId,
            @Path("type") String type,
            @Part MultipartBody.Part file
    );

}
