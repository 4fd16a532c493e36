package com.zenmelin.mf.ui.registry.usecase

import app.city.model.RegistryRepositoryImpl
import app.ui.base.UseCase

/** Gives the province/city data through its repository. */
class GetCityDataUseCase(val repository: RegistryRepositoryImpl) : UseCase
