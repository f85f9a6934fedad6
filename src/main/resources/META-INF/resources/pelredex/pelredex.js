/*
 * Funções de página que o framework chama (com.pelredex.util.JavaScriptUtils): mensagens no cabeçalho da página e
 * de sucesso. Incluir com <h:outputScript library="pelredex" name="pelredex.js" />.
 */

/** Área das mensagens no topo da página (criada na primeira mensagem). */
function pelredexMessageHeader() {
	var div = document.getElementById('pelredexMessageHeader');
	if (!div) {
		div = document.createElement('div');
		div.id = 'pelredexMessageHeader';
		document.body.insertBefore(div, document.body.firstChild);
	}
	return div;
}

function pelredexShowMessage(message, styleClass) {
	var div = pelredexMessageHeader();
	div.className = 'ui-messages ui-widget ui-corner-all ' + styleClass;
	div.textContent = message;
	div.style.display = 'block';
}

/** Apresenta a mensagem de erro no cabeçalho. */
function showMessageHeaderError(message) {
	pelredexShowMessage(message, 'ui-messages-error');
}

/** Esconde a mensagem do cabeçalho. */
function hideMessageHeader() {
	var div = document.getElementById('pelredexMessageHeader');
	if (div) {
		div.style.display = 'none';
	}
}

/** Apresenta a mensagem de sucesso, sem redirecionar. */
function showMessageBodySuccessNoRedirect(message) {
	pelredexShowMessage(message, 'ui-messages-info');
}

/** Apresenta a mensagem de sucesso e redireciona para a url. */
function showMessageBodySuccessRedirect(message, url) {
	pelredexShowMessage(message, 'ui-messages-info');
	setTimeout(function() {
		window.location.href = url;
	}, 1000);
}

/* DataDetail mostra e esconde a aba dos dados com $(tab).collapse('show' | 'hide'): sem o Bootstrap, show/hide do jQuery. */
(function installCollapse() {
	if (!window.jQuery) {
		document.addEventListener('DOMContentLoaded', installCollapse);
	} else if (!jQuery.fn.collapse) {
		jQuery.fn.collapse = function(action) {
			return action === 'hide' ? this.hide() : this.show();
		};
	}
})();
