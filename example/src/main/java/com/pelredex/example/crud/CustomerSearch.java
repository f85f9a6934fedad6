/*
 * Search type for Customer, adding nothing to the Search base.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.pesquisa.Search;
import com.pelredex.example.entity.Customer;

public class CustomerSearch extends Search<Customer> {

}
