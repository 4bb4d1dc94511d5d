/*
 * Wraps API results in three shapes: ApiSuccess with the data, ApiError with the server's code and
 * message, and ErrorResource for a thrown exception. The companion builds them; wrapResp,
 * wrapError and error are other names for fromResponse and fromException.
 */
package resource

import com.selrevik.video.bean.netapi.BaseResponse

/**
 * The result of one API call. The other Resource packages (app.resource, app.net, net and
 * app.util.Resource) name these same classes, so a value made through one is read through another.
 */
sealed class Resource<out T> {
    companion object {
        /** A response the server accepted becomes ApiSuccess; a refused one becomes ApiError. */
        fun <T> fromResponse(resp: T): Resource<T> =
            if (resp is BaseResponse && !resp.isSucceed) ApiError(resp.code, resp.msg) else ApiSuccess(resp)

        /**
         * A null message falls back to the class name, so an IOException without a message gives
         * msg IOException.
         */
        fun <T> fromException(e: Throwable): Resource<T> = ErrorResource(e.message ?: e.javaClass.simpleName, e)

        /** A missing response is an error; otherwise as fromResponse. */
        fun <T> create(resp: T?): Resource<T> =
            if (resp == null) ErrorResource("empty response", NullPointerException()) else fromResponse(resp)

        fun <T> wrapResp(resp: T): Resource<T> = fromResponse(resp)

        fun <T> wrapError(e: Throwable): Resource<T> = fromException(e)

        /** Wraps the data as it is, whatever its code. */
        fun <T> success(data: T): Resource<T> = ApiSuccess(data)

        fun <T> error(e: Throwable): Resource<T> = fromException(e)
    }
}

class ApiSuccess<out T>(val data: T) : Resource<T>() {
    override fun toString() = "ApiSuccess(data=$data)"
}

class ApiError<out T>(val code: Int, val msg: String?) : Resource<T>() {
    override fun toString() = "ApiError(code=$code, msg=$msg)"
}

/**
 * Typed Resource<Nothing>. Since Resource is covariant in T, one ErrorResource fits any
 * Resource<T>.
 */
class ErrorResource(val msg: String, val e: Throwable) : Resource<Nothing>() {
    override fun toString() = "ErrorResource(msg=$msg, e=$e)"
}
