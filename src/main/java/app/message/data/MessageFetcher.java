/*
 * Use case that hands paged loading to ProductRepository. loadItems passes the page and the
 * coroutine continuation straight through. It therefore returns whatever the repository's suspend
 * call returns: either the ApiResult list or the coroutine suspension marker.
 */
package app.message.data;

import app.ui.base.UseCase;
import app.model.misc.ProductModel;
import app.image.request.ApiResult;
import app.product.ProductRepository;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageFetcher implements UseCase {
    public final ProductRepository repository;

    public MessageFetcher(@NotNull ProductRepository repository) {
        this.repository = repository;
    }

    @Nullable
    public final Object loadItems(int page, @NotNull Continuation<? super ApiResult<? extends List<ProductModel>>> continuation) {
        return this.repository.loadProducts(page, continuation);
    }
}
