/*
 * Unchecked exception that carries a status number along with its message. toString renders both
 * as a small JSON object, and two instances are equal when their exact class, status and message
 * all match.
 */
package net.ralrivel.project.livesdk.network.http.exception;

import java.util.Locale;

/**
 * Http Error Exception
 *
 */

public class ServerException extends RuntimeException{
    public final int status;

    public ServerException(int status,String message){
        super(message);
        this.status = status;
    }

    public int getStatus(){
        return this.status;
    }

    @Override
    public String toString() {
        // The status is written inside quotes as a string; status 500 with message "timeout" gives
        // {"code":"500","message":"timeout"}.
        return String.format(Locale.getDefault(),"{\"code\":\"%d\",\"message\":\"%s\"}",
            status,getMessage());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        // Comparing exact classes instead of using instanceof keeps a subclass instance from
        // equalling a plain ServerException.
        if (
            object == null
            || ServerException.class != object.getClass()
        )
            return false;
        ServerException exception = (ServerException) object;
        return status == exception.status && getMessage().equals(exception.getMessage());
    }

    @Override
    public int hashCode() {
        return status + super.hashCode();
    }
}
