/*
 * Search type for CustomerContact, with every criterion inherited from Search.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.pesquisa.Search;
import com.pelredex.example.entity.CustomerContact;

public class CustomerContactSearch extends Search<CustomerContact> {

}
